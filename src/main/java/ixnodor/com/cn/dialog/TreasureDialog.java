/*
 * Shows a full-screen, transparent dialog whose body depends on treasureType. The static show
 * overloads build the fragment, copy the arguments into fields and show it under the tag
 * "TREASURE", logging instead of throwing if showing fails. onCreateDialog inflates the frame
 * layout and wires the action button and close icon, then setupContent adds the body view. Type 1
 * adds an activity view, type 2 a venue view built from the organization stored under "nowOrg",
 * and type 3 a found-item view built from the PaintResult. Most click paths open the web page
 * stored under "activity_url" and dismiss the dialog.
 */
package ixnodor.com.cn.dialog;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import ixnodor.com.cn.H5.GeneralWebActivity;
import ixnodor.com.cn.R;
import ixnodor.com.cn.custom.treasure.TreasureActivityView;
import ixnodor.com.cn.custom.treasure.TreasureFindView;
import ixnodor.com.cn.custom.treasure.VenueDialogView;
import ixnodor.com.cn.detector.model.PaintResult;
import ixnodor.com.cn.model.RecommendOrganization;
import ixnodor.com.cn.utils.IxnodorUtils;
import ixnodor.com.cn.utils.PrefsStore;

import com.blankj.utilcode.util.SPUtils;

import java.io.Serializable;
import java.util.Objects;

public class TreasureDialog extends DialogFragment implements View.OnClickListener {

    FrameLayout container;
    AppCompatImageView closeImage;
    AppCompatButton clickButton;

    private int treasureType;
    private Bitmap bitmap;
    private PaintResult paintResult;

    /**
     * 显示展览宝藏
     *
     * @param activity 当前要弹出宝藏的页面
     */
    public static void show(FragmentActivity activity, int treasureType) {
        show(activity, treasureType, null, null);
    }

    public static void show(FragmentActivity activity, PaintResult paintResult, int treasureType) {
        show(activity, treasureType, null, paintResult);
    }

    /**
     * The fields are set directly on the new instance, not through a Bundle, so they are not
     * restored if the fragment is recreated.
     */
    public static void show(FragmentActivity activity, int treasureType, Bitmap bitmap, PaintResult paintResult) {
        TreasureDialog dialog = new TreasureDialog();
        dialog.treasureType = treasureType;
        dialog.bitmap = bitmap;
        dialog.paintResult = paintResult;
        try {
            dialog.show(activity.getSupportFragmentManager(), "TREASURE");
        } catch (Exception e) {
            IxnodorUtils.logException("showTreasureActivityDialog", e);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle state) {
        Dialog dialog = new Dialog(getActivity());

        View content = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_4_treasure, null);
        // requestFeature has to run before setContentView, as Android rejects it once content has
        // been added.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background leaves only the inflated layout visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(content);
        container = content.findViewById(R.id.imageContainer);
        clickButton = content.findViewById(R.id.btnClick);
        closeImage = content.findViewById(R.id.ivClose);

        clickButton.setOnClickListener(this);
        closeImage.setOnClickListener(this);

        setupContent();
        return dialog;
    }

    private void setupContent() {
        // A treasureType other than 1, 2 or 3 leaves the container empty, with just the close icon
        // and button from the layout.
        if (treasureType == 1) {
            TreasureActivityView activityView = new TreasureActivityView(getActivity(), this::onActivityViewClick);
            container.addView(activityView);
        }
        else if (treasureType == 2) {
            // When nothing is stored under "nowOrg", or the stored object is not a
            // RecommendOrganization, no view is added.
            Serializable serializable = PrefsStore.getInstance().getSerializable("nowOrg");
            if (serializable != null && serializable instanceof RecommendOrganization) {
                RecommendOrganization organization = (RecommendOrganization) serializable;
                VenueDialogView venueView = new VenueDialogView(getActivity(), organization, this::onVenueViewClick);
                venueView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                // The view with id 2020 inside the venue view gets its own handler, which opens
                // the activity page.
                venueView.findViewById(2020).setOnClickListener(this::onFindViewClick);
                container.addView(venueView);
            }
        }
        else if (treasureType == 3) {
            if (paintResult != null) {
                // The action button is made visible only for type 3, and only when a result was
                // passed in.
                clickButton.setVisibility(View.VISIBLE);
                TreasureFindView findView = new TreasureFindView(getActivity(), paintResult.getTitle(), paintResult.getMedium_url());
                findView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                container.addView(findView);
            }
        }
    }

    private void onActivityViewClick(View view) {
        openActivityUrl();
    }
    /**
     * Clicks passed to the venue view's own callback only close the dialog.
     */
    private void onVenueViewClick(View view) {
        dismiss();
    }
    private void onFindViewClick(View view) {
        openActivityUrl();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnClick:
                openActivityUrl();
                break;
            case R.id.ivClose:
                dismiss();
                break;
        }
    }

    private void openActivityUrl() {
        // The page URL is read from SPUtils at click time, not when the dialog is built.
        GeneralWebActivity.startWithUrl(getActivity(), SPUtils.getInstance().getString("activity_url"));
        dismiss();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The window is resized in onResume, after the dialog exists, so it fills the screen
        // instead of wrapping its content.
        Objects.requireNonNull(getDialog().getWindow()).setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
    }
}
