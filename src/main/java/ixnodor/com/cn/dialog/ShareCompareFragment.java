/*
 * Shows a full-screen dialog that sets the user's cropped image beside a reference image loaded
 * from a URL, with optional title, artist and source lines. It also lets the user save or share a
 * snapshot of that card. show stores the activity and a parameter map on fields. onCreateDialog
 * then inflates the layout, binds the views through ButterKnife and fills them in populateViews.
 * Each handled save or share click captures shareContent into shareBitmap, which onDestroy
 * recycles, while onDestroyView releases the view bindings.
 */
package ixnodor.com.cn.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import ixnodor.com.cn.R;
import ixnodor.com.cn.base.BaseDialogFragment;
import ixnodor.com.cn.common.socialManager.Social;
import ixnodor.com.cn.common.socialManager.SocialManager;
import ixnodor.com.cn.common.socialManager.SocialMessagePictureObj;
import ixnodor.com.cn.detector.activity.AnimationActivity;
import ixnodor.com.cn.utils.GlideUtils;
import ixnodor.com.cn.utils.ImageUtils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import java.util.Map;

/**
 * 对比图分享弹窗
 */
public class ShareCompareFragment extends BaseDialogFragment {


    @BindView(R.id.ivMine)
    ImageView ivMine;
    @BindView(R.id.ivIxnodor)
    ImageView ivIxnodor;
    @BindView(R.id.llContent)
    LinearLayout llContent;
    @BindView(R.id.share_content)
    LinearLayout shareContent;
    @BindView(R.id.iv_close)
    ImageView ivClose;
    @BindView(R.id.iv_down)
    ImageView ivDown;
    @BindView(R.id.iv_moments)
    ImageView ivMoments;
    @BindView(R.id.iv_wechat)
    ImageView ivWechat;
    @BindView(R.id.iv_qq)
    ImageView ivQq;
    @BindView(R.id.iv_weibo)
    ImageView ivWeibo;
    @BindView(R.id.iv_Qzone)
    ImageView ivQzone;
    @BindView(R.id.share_type)
    LinearLayout shareType;
    @BindView(R.id.bg_shade)
    LinearLayout bgShade;
    @BindView(R.id.title)
    TextView tvTitle;
    @BindView(R.id.artist)
    TextView tvArtist;
    @BindView(R.id.source)
    TextView tvSource;

    /**
     * Set by ButterKnife.bind in onCreateDialog and released in onDestroyView, so onCreateDialog
     * must run before onDestroyView.
     */
    Unbinder unbinder;


    /**
     * Raw map read by key in populateViews. Every value must be a String or a cast there throws
     * ClassCastException, and a missing key reads as null.
     */
    private Map compareParams;
    private Activity activity;
    /**
     * Most recent snapshot of shareContent taken by a click; onDestroy recycles it if it is still
     * set.
     */
    private Bitmap shareBitmap;

    /**
     * Stores the caller's activity and params on fields, not in arguments, so a fragment the
     * system recreates has compareParams null and onCreateDialog closes it; any exception from
     * showDialog is printed and swallowed.
     */
    public void show(Activity activity, FragmentManager fm, Map compareParams) {
        this.activity = activity;
        this.compareParams = compareParams;
        try {
            // SharePaintCardFragment registers under this same tag.
            showDialog(fm, "ShareCardFragment");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle arguments) {
        super.onActivityCreated(arguments);
        // getDialog() is non-null here because onCreateDialog has already built the dialog. The
        // transparent background and MATCH_PARENT size let the layout's own shade fill the screen.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The dialog has its own window, so the status bar is hidden on it rather than on the
        // activity's window.
        com.blankj.utilcode.util.BarUtils.setStatusBarVisibility(getDialog().getWindow(), false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // Inflated with a null parent because a dialog offers no container. Views are bound before
        // the null check below, so onDestroyView can always unbind.
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_share_compare, null, false);
        Dialog dialog = new Dialog(getActivity());
        // requestFeature has to come before setContentView, or the platform throws an
        // AndroidRuntimeException.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(contentView);
        unbinder = ButterKnife.bind(this, contentView);

        // With no params there is nothing to fill, so the dialog is returned only to be dismissed.
        // dismissAllowingStateLoss avoids the exception a plain dismiss throws once state has been
        // saved.
        if (compareParams == null) {
            dismissAllowingStateLoss();
            return dialog;
        }
        populateViews();
        return dialog;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls every bound view field and removes the click listeners, so no view field may be
        // used after this.
        unbinder.unbind();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // recycle frees the snapshot's pixels, so nothing may still be drawing or sharing it.
        // Nulling the field stops a later read from touching a recycled bitmap.
        if (shareBitmap != null) {
            shareBitmap.recycle();
            shareBitmap = null;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * 填充View
     */
    private void populateViews() {
        // Reads the cropped bitmap that AnimationActivity holds in a static field, so that field
        // must be set before this dialog opens. A null value leaves the view empty.
        ivMine.setImageBitmap(AnimationActivity.croppedBitmap);
        String imgUrl = (String) compareParams.get("compare_img");
        GlideUtils.loadImage(getActivity(), imgUrl, ivIxnodor);
        String artist = (String) compareParams.get("artist");
        String title = (String) compareParams.get("title");
        String source = (String) compareParams.get("source");
        // A missing or empty value hides its line instead of leaving a blank row on the card.
        setTextOrHide(tvTitle, title);
        setTextOrHide(tvArtist, artist);
        setTextOrHide(tvSource, source);
    }


    /**
     * Sets VISIBLE explicitly so that a view hidden by an earlier call shows again once it has
     * text.
     */
    private void setTextOrHide(TextView textView, String text) {
        if (TextUtils.isEmpty(text)) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setText(text);
            textView.setVisibility(View.VISIBLE);
        }
    }


    /**
     * 点击事件
     */
    @OnClick({R.id.bg_shade, R.id.share_content, R.id.iv_close, R.id.iv_down, R.id.iv_moments, R.id.iv_wechat, R.id.iv_qq, R.id.iv_weibo, R.id.iv_Qzone})
    public void onclick(View view) {
        switch (view.getId()) {
            case R.id.bg_shade:
                // Tapping the dimmed area around the card closes the dialog, the same as iv_close.
                dismissDialog();
                com.blankj.utilcode.util.BarUtils.setStatusBarVisibility(getDialog().getWindow(), false);
                break;
            // Taps on the card are caught here; otherwise they fall through to bg_shade behind it
            // and close the dialog.
            case R.id.share_content:
                //防止穿透

                break;
            case R.id.iv_close:
                dismissDialog();
                com.blankj.utilcode.util.BarUtils.setStatusBarVisibility(getDialog().getWindow(), false);
                break;
            case R.id.iv_down:
                shareBitmap = ImageUtils.captureView(shareContent);
                saveBitmap(shareBitmap,"stamp_compare");
                // The snapshot is recycled as soon as saveBitmap returns, so saveBitmap must be
                // finished with it by then.
                if (shareBitmap != null) {
                    shareBitmap.recycle();
                }
                break;
            case R.id.iv_moments:
                shareBitmap = ImageUtils.captureView(shareContent);
                SocialMessagePictureObj socialWXImageObj = new SocialMessagePictureObj();
                socialWXImageObj.bmp = shareBitmap;
                // The Moments case and the iv_wechat case differ only in this first argument, 2
                // here and 1 there. The callback only logs msg and code and gives the user no
                // feedback.
                SocialManager.shared().weChat.onSharePictue(2, socialWXImageObj, new Social.ShareCallBack() {
                    @Override
                    public void onShare(String msg, int code) {
                        Log.d("ShareCompareFragment", "msg:" + msg + ";code=" + code);
                    }
                });
                break;
            case R.id.iv_wechat:
                shareBitmap = ImageUtils.captureView(shareContent);
                SocialMessagePictureObj socialWXImageObj2 = new SocialMessagePictureObj();
                socialWXImageObj2.bmp = shareBitmap;
                SocialManager.shared().weChat.onSharePictue(1, socialWXImageObj2, new Social.ShareCallBack() {
                    @Override
                    public void onShare(String msg, int code) {
                        Log.d("ShareCompareFragment", "msg:" + msg + ";code=" + code);
                    }
                });
                break;
            case R.id.iv_weibo:
                shareBitmap = ImageUtils.captureView(shareContent);
                // Weibo sharing hands the host activity and the snapshot straight to
                // SocialManager, so no result is logged here.
                SocialManager.shared().onShareWeiboPicture(getActivity(), shareBitmap);
                break;
            default:
                break;
        }
    }


}
