/*
 * Full-screen transparent dialog that shows one of three activity prompts in a frame container,
 * chosen by an integer type. It sends the user to a web page whose URL is read from preferences
 * under activity_url. The static helpers set type, image and result directly on a new instance and
 * show it. onCreateDialog inflates the layout, wires the close and action buttons, and has
 * setupContent fill the container for the type. Opening the page always dismisses the dialog
 * afterwards, while the close button and the venue view's callback only dismiss.
 */
package ixnodor.com.cn.dialog;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import ixnodor.com.cn.H5.GeneralWebActivity;
import ixnodor.com.cn.R;
import ixnodor.com.cn.custom.treasure.TreasureFindView;
import ixnodor.com.cn.custom.treasure.VenueDialogView;
import ixnodor.com.cn.detector.model.PaintResult;
import ixnodor.com.cn.model.RecommendOrganization;
import ixnodor.com.cn.utils.PrefsStore;
import ixnodor.com.cn.utils.ErrorReporter;

import com.blankj.utilcode.util.SPUtils;

import java.io.Serializable;
import java.util.Objects;

public class TreasureActivityDialog extends DialogFragment implements View.OnClickListener {

    FrameLayout imageContainer;

    AppCompatButton actionButton;

    AppCompatImageView closeButton;

    private int type;

    private Bitmap image;

    private PaintResult result;

    /**
     * Shows the dialog without an image; the condition argument becomes the type.
     */
    public static void show(FragmentActivity activity, PaintResult result, int condition) {
        showWithImage(activity, condition, null, result);
    }

    public static void showWithImage(FragmentActivity activity, int condition, Bitmap image, PaintResult result) {
        TreasureActivityDialog dialog = new TreasureActivityDialog();

        // These fields are not saved, so a recreated dialog starts with type 0, adds no content
        // and has a null result.
        dialog.type = condition;
        dialog.image = image;
        dialog.result = result;
        // Showing can throw, for example when the activity state has already been saved. In that
        // case the error is reported instead of reaching the caller.
        try {
            dialog.show(activity.getSupportFragmentManager(), "TREASURE");
        } catch (Exception e) {
            ErrorReporter.report("showTreasureActivityDialog", e);
        }

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        Dialog dialog = new Dialog(getActivity());

        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_4_treasure, null);


        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        dialog.setContentView(view);

        imageContainer = view.findViewById(R.id.imageContainer);
        actionButton = view.findViewById(R.id.btnClick);
        closeButton = view.findViewById(R.id.ivClose);

        actionButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);

        setupContent();

        return dialog;
    }

    private void setupContent() {
        // Type 1 is a fixed promotional image that opens the activity page when tapped.
        if (type == 1) {
            ImageView image = new ImageView(getActivity());
            image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            image.setBackgroundResource(R.mipmap.iv_activity);

            image.setOnClickListener(this::onImageClicked);

            imageContainer.addView(image);
        } else if (type == 2) {
            // Type 2 needs the organization stored under nowOrg. If it is missing or of another
            // class, the container stays empty.
            Serializable organizationObj = PrefsStore.getInstance().getSerializable("nowOrg");

            if (organizationObj != null && organizationObj instanceof RecommendOrganization) {
                RecommendOrganization organization = (RecommendOrganization) organizationObj;
                VenueDialogView venueDialogView = new VenueDialogView(getActivity(), organization, this::onVenueClicked);

                venueDialogView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
                // The child with id 2020 inside the venue view opens the activity page, while the
                // view's own callback only dismisses.
                venueDialogView.findViewById(2020).setOnClickListener(this::onFindClicked);

                imageContainer.addView(venueDialogView);
            }

        } else if(type == 3) {
            // Type 3 needs a result; without one nothing is added and the action button keeps its
            // layout visibility.
            if(result == null) {
                return;
            }

            // Only this branch makes the action button visible.
            actionButton.setVisibility(View.VISIBLE);
            TreasureFindView treasureFindView = new TreasureFindView(getActivity(), result.getTitle(), result.getMedium_url());
            treasureFindView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));

            imageContainer.addView(treasureFindView);
        }
    }

    private void onImageClicked(View view) {
        openActivityPage();
    }

    private void onVenueClicked(View view) {
        dismiss();
    }

    private void onFindClicked(View view) {
        openActivityPage();
    }

    @Override
    public void onClick(View view) {
        // Routes the two buttons registered in onCreateDialog; other ids are ignored.
        switch (view.getId()) {
            case R.id.btnClick:
                openActivityPage();
                break;
            case R.id.ivClose:
                dismiss();
                break;
        }
    }

    private void openActivityPage() {
        // Reads activity_url from the default SPUtils store on each call, so a changed URL applies
        // on the next click.
        GeneralWebActivity.startWithUrl(getActivity(), SPUtils.getInstance().getString("activity_url"));
        dismiss();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Makes the window fill the screen on every resume.
        Objects.requireNonNull(getDialog().getWindow()).setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
    }
}
