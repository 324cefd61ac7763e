/*
 * Shows a bitmap in a full-screen, transparent dialog, scaled to fit the screen, with a fixed set
 * of sixteen dots drawn over it by a dot view. onCreateDialog inflates the layout, binds the views
 * with ButterKnife, and calls setupDotImage straight away. setupDotImage reads the bitmap stored
 * under the key "img" in the arguments map. onActivityCreated then makes the window transparent,
 * sizes it to match the parent, and hides the status bar. onDestroyView releases the bindings
 * created in onCreateDialog.
 */
package ixnodor.com.cn.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import androidx.fragment.app.DialogFragment;

import ixnodor.com.cn.R;
import ixnodor.com.cn.custom.MutilDotImageView;
import ixnodor.com.cn.model.Dot;
import ixnodor.com.cn.utils.ScreenUtils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HotspotFragment extends DialogFragment {
    @BindView(R.id.dotImg)
    MutilDotImageView dotImg;
    @BindView(R.id.img_view)
    FrameLayout imgView;
    Unbinder unbinder;
    /**
     * Raw Map; the value under "img" is cast to Bitmap, so any other type throws
     * ClassCastException.
     */
    private Map arguments;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This runs after onCreateDialog, so getDialog() returns the dialog built there.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Hides the status bar for this dialog's window only.
        com.blankj.utilcode.util.BarUtils.setStatusBarVisibility(getDialog().getWindow(), false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return super.onCreateView(inflater, container, savedInstanceState);

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Inflated with no parent because the view becomes the dialog's content view below.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_hotspot, null, false);
        Dialog dialog = new Dialog(getActivity());
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        // Binding must happen before setupDotImage, which uses imgView and dotImg.
        unbinder = ButterKnife.bind(this, view);
        setupDotImage();
        return dialog;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the views bound in onCreateDialog; a second unbind on the same binder throws
        // IllegalStateException.
        unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    private void setupDotImage() {
        Bitmap bitmap = (Bitmap) arguments.get("img");
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int fillW;
        int fillH;
        // Wide or square images fill the screen width, and tall images fill the screen height. For
        // example, an 800x400 bitmap on a 1080-wide screen gives 1080x540, and a 400x800 bitmap on
        // a 1920-tall screen gives 960x1920.
        if (w >= h) {
            fillW = ScreenUtils.getScreenWidth(getContext());
            // Multiplying by 1.0 forces floating-point division; integer h / w would be 0 whenever
            // h < w.
            fillH = (int) (h * 1.0 / w * fillW);
        } else {
            fillH = ScreenUtils.getScreenHeight(getContext());
            fillW = (int) (w * 1.0 / h * fillH);
        }
        // The real picture is drawn as imgView's background at the scaled size.
        BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap);
        imgView.setBackground(drawable);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) imgView.getLayoutParams();

        layoutParams.width = fillW;
        layoutParams.height = fillH;
        imgView.setLayoutParams(layoutParams);

        List<Dot> dotList = new ArrayList<>();
        for (int i = 0; i < 16; i++) {
            float r = 0.1f;
            // Each dot's coordinates grow linearly with i from the fill sizes: i = 0 uses 0.1 and
            // 0.2 of fillW and fillH, and i = 15 uses 1.6 and 3.2 of them.
            dotList.add(new Dot((int) (0.1 * (i + 1) * fillW), (int) (fillW * ((i + 1) * 0.2)), (int) (0.1 * (i + 1) * fillH), (int) ((i + 1) * 0.2 * fillH), r, 0.8f));
        }
        if (dotList.size() > 0) {
            dotImg.setData(dotList, null);
            // The blank bitmap has the source's w x h size, not the scaled fill size.
            Bitmap emptyBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            dotImg.setImageBitmap(emptyBitmap);
            dotImg.setBackgroundColor(Color.TRANSPARENT);
        }
    }
}
