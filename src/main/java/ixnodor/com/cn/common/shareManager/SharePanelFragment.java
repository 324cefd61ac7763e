/*
 * Bottom-anchored share panel that lists share targets in a horizontal RecyclerView. newInstance
 * puts the share type into the fragment arguments. onCreateDialog reads it back to configure
 * ShareItemAdapter and registers the fragment itself as the adapter's listener, and onResume
 * widens the window to the screen. Adapter clicks arrive at shareItemOnClicked, which closes the
 * panel and forwards the chosen type to the listener given through setShareListener.
 */
package ixnodor.com.cn.common.shareManager;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import ixnodor.com.cn.R;
import ixnodor.com.cn.common.socialManager.SocialMessageObj;

import java.util.Objects;

public class SharePanelFragment extends DialogFragment implements ShareItemListener {


    private ShareItemListener shareListener;
    private SocialMessageObj shareContent;

    public static SharePanelFragment newInstance(int shareType, SocialMessageObj shareContent) {

        SharePanelFragment fragment = new SharePanelFragment();
        Bundle args = new Bundle();
        // Only the share type goes into the arguments Bundle, so it is the one value the system
        // restores when it recreates the fragment.
        args.putInt("SHARE_TYPE", shareType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // getDialog() is non-null here because DialogFragment creates the dialog before it asks
        // for a content view. The animation style is set on the window before it is shown.
        getDialog().getWindow().setWindowAnimations(R.style.share_content_animation);

        // The superclass returns no view, so the dialog keeps the content set in onCreateDialog.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity());
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_share_panel, null);
        // Window setup, including the no-title request, must come before setContentView.
        configureWindow(dialog);
        dialog.setContentView(view);

        RecyclerView recyclerView = view.findViewById(R.id.rv_share_item_list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);

        ShareItemAdapter shareItemAdapter = new ShareItemAdapter(getContext());

        recyclerView.setAdapter(shareItemAdapter);

        // Reads back the share type stored by newInstance, so the adapter knows which targets to
        // list.
        shareItemAdapter.setShareType(getArguments().getInt("SHARE_TYPE"));

        shareItemAdapter.setListener(this);

        return dialog;
    }

    @Override
    public void onResume() {
        super.onResume();

        DisplayMetrics dm = getResources().getDisplayMetrics();

        // Width is the display width in pixels, for example 1080 on a 1080-pixel-wide screen,
        // while the height follows the panel content.
        Objects.requireNonNull(getDialog().getWindow()).setLayout(dm.widthPixels, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onStop() {
        shareContent = null;
        super.onStop();
    }

    private void configureWindow(Dialog dialog) {
        WindowManager.LayoutParams layoutParams = Objects.requireNonNull(dialog.getWindow()).getAttributes();
        // Bottom and horizontal-center gravity anchor the panel to the lower edge, and a touch
        // outside it cancels the dialog.
        layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;

        dialog.getWindow().setAttributes(layoutParams);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * Dismisses before forwarding; if shareListener is not set, for example after recreation,
     * the click only dismisses the panel.
     */
    @Override
    public void shareItemOnClicked(int shareType) {
        this.dismiss();
        if (shareListener != null) {
            shareListener.shareItemOnClicked(shareType);
        }
    }

    public void setShareListener(ShareItemListener shareItemListener){
        this.shareListener = shareItemListener;
    }
}
