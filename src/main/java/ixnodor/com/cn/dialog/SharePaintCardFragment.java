/*
 * Shows a full-screen share card for a painting result and offers buttons to save or share a
 * snapshot of the card. The card holds the artwork image resized to a fixed width, the title, the
 * artist, the tags and a QR code of the share URL. show stores the activity and the PaintResult on
 * fields, and onCreateDialog builds and binds the dialog. loadImage then picks the largest
 * available image URL, builds shareUrl and starts the image load. It ends by calling populateInfo,
 * which fills the text, the tags and the QR code.
 */
package ixnodor.com.cn.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import ixnodor.com.cn.R;
import ixnodor.com.cn.H5.UrlBuilder;
import ixnodor.com.cn.base.BaseDialogFragment;
import ixnodor.com.cn.common.socialManager.Social;
import ixnodor.com.cn.common.socialManager.SocialManager;
import ixnodor.com.cn.common.socialManager.SocialMessagePictureObj;
import ixnodor.com.cn.custom.label.TagContainerLayout;
import ixnodor.com.cn.detector.model.PaintResult;
import ixnodor.com.cn.main.App;
import ixnodor.com.cn.utils.DensityUtils;
import ixnodor.com.cn.utils.GlideUtils;
import ixnodor.com.cn.utils.ImageUtils;
import ixnodor.com.cn.utils.QrCodeUtils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * 画作分享卡片弹窗
 */
public class SharePaintCardFragment extends BaseDialogFragment {


    @BindView(R.id.paint_img)
    ImageView ivPaintImg;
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
    @BindView(R.id.bg_shade)
    LinearLayout bgShade;
    @BindView(R.id.share_content)
    LinearLayout shareContent;
    @BindView(R.id.logo)
    ImageView logo;
    @BindView(R.id.title)
    TextView tvTitle;
    @BindView(R.id.artist_name)
    TextView tvArtistName;
    @BindView(R.id.tagLayout)
    TagContainerLayout tagLayout;
    @BindView(R.id.paint_info)
    LinearLayout llPaintInfo;
    @BindView(R.id.qr_code)
    ImageView qrCode;
    /**
     * Set by ButterKnife.bind in onCreateDialog and released in onDestroyView.
     */
    Unbinder unbinder;


    /**
     * Owns the Glide request and supplies the density for the QR size; the image callback checks
     * that it is still alive.
     */
    private Activity activity;
    private PaintResult paintResult;
    private Bitmap shareBitmap;
    /**
     * Built in loadImage and read by populateInfo, which loadImage calls afterwards.
     */
    private String shareUrl;


    /**
     * Inputs live on fields only; a recreated fragment has paintResult null, and onCreateDialog
     * closes it.
     */
    public void show(Activity activity, FragmentManager fm, PaintResult paintResult) {
        this.activity = activity;
        this.paintResult = paintResult;

        try {
            // Same tag as ShareCompareFragment.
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
        // getDialog() exists here because onCreateDialog has run. The transparent background and
        // full-size window let the layout's shade cover the screen.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_share_paint, null, false);
        Dialog dialog = new Dialog(getActivity());
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(contentView);
        unbinder = ButterKnife.bind(this, contentView);
        // Views are already bound, so onDestroyView can still unbind. dismissAllowingStateLoss
        // closes the dialog even if state was already saved.
        if (paintResult == null) {
            dismissAllowingStateLoss();
            return dialog;
        }
        loadImage();

        return dialog;
    }


    private void loadImage() {
        //优先使用大图，其次中图，最后小图
        String smallUrl = paintResult.getSmall_url();
        String mediaUrl = paintResult.getMedium_url();
        String largeUrl = paintResult.getLarge_url();

        // Example: with an empty large URL and a set medium URL, the medium one is used. With both
        // empty the small URL stays, even if it is null.
        if (!TextUtils.isEmpty(largeUrl))
            smallUrl = largeUrl;
        else if (!TextUtils.isEmpty(mediaUrl))
            smallUrl = mediaUrl;

        // The concatenation never yields an empty string, so populateInfo always builds a QR code
        // after this.
        shareUrl = UrlBuilder.getArtworkDetailUrl(paintResult.getSid()) + "&is_share=1";

        // ivPaintImg gets two requests. The plain GlideUtils load runs first, and the sizing
        // target below then resizes the view and loads the decoded bitmap into it.
        GlideUtils.loadImage(getActivity(), smallUrl, ivPaintImg);
        RequestOptions requestOptions = new RequestOptions();
        // Glide.with(activity) ties this request to the host activity's lifecycle rather than the
        // fragment's, which is why applyDrawable checks again that the activity and the view are
        // still alive.
        Glide.with(activity)
                .load(smallUrl)
                .apply(requestOptions)
                .into(new CustomViewTarget<ImageView, Drawable>(ivPaintImg) {
                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {

                    }

                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        applyDrawable(resource, transition);
                    }

                    @Override
                    protected void onResourceCleared(@Nullable Drawable placeholder) {

                    }

                    public void applyDrawable(Drawable resource, Transition<? super Drawable> transition) {


                        //宽度固定为236dp，高度按原图比例计算
                        if (activity == null || activity.isFinishing())
                            return;

                        // unbind in onDestroyView nulls ivPaintImg, so a load that finishes after
                        // the view is destroyed stops here.
                        if (ivPaintImg == null)
                            return;

                        // Converted to a Bitmap so the source's pixel size can be read.
                        Bitmap bitmap = ImageUtils.drawableToBitmap(resource);

                        int oiginalW = bitmap.getWidth();
                        int oiginalH = bitmap.getHeight();

                        int width = DensityUtils.dp2px(App.getInstance(), 236);

                        // Example: at density 3 the width is 708 px, and a 1000x1500 source gives
                        // 708*1500/1000 = 1062 px. Float math keeps the fraction until the final
                        // cast.
                        int height = (int) (width * 1.0f * oiginalH / oiginalW);

                        // These params only apply if paint_img sits directly in a LinearLayout.
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);
                        ivPaintImg.setLayoutParams(layoutParams);
                        // Loads the already decoded bitmap into the resized view.
                        GlideUtils.loadBitmapDefault(SharePaintCardFragment.this.activity,bitmap,ivPaintImg);
                    }
                });

        //填充视图
        populateInfo();
    }

    /**
     * 填充视图
     */
    private void populateInfo() {
        String title = paintResult.getTitle();
        String artistName = paintResult.getArtist_name();

        setTextOrHide(tvTitle, title);
        setTextOrHide(tvArtistName, artistName);
        //设置标签
        PaintResult.setTags(tagLayout, paintResult);
        if (!TextUtils.isEmpty(shareUrl)) {
            // A 50dp square; at density 2 the QR bitmap is 100x100 px.
            int dp50 = DensityUtils.dp2px(activity, 50);

            Bitmap qrBitmap = QrCodeUtils.createQrBitmap(shareUrl, dp50, dp50);
            qrCode.setImageBitmap(qrBitmap);
        }

    }

    /**
     * Empty text hides the line, but text never sets VISIBLE again. Each dialog fills its views
     * only once.
     */
    private void setTextOrHide(TextView textView, String text) {
        if (TextUtils.isEmpty(text)) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setText(text);
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this every bound view field is null, which the image callback checks.
        unbinder.unbind();
    }


    /**
     * 点击事件
     */
    @OnClick({R.id.bg_shade, R.id.share_content, R.id.iv_close, R.id.iv_down, R.id.iv_moments, R.id.iv_wechat, R.id.iv_weibo})
    public void onclick(View view) {
        switch (view.getId()) {
            case R.id.bg_shade:
                // Tapping the dimmed area closes the dialog, the same as iv_close.
                dismissDialog();
                com.blankj.utilcode.util.BarUtils.setStatusBarVisibility(getDialog().getWindow(), false);
                break;
            // Taps on the card are caught here; otherwise they fall through to bg_shade and close
            // the dialog.
            case R.id.share_content:
                //防止穿透

                break;
            case R.id.iv_close:
                dismissDialog();
                com.blankj.utilcode.util.BarUtils.setStatusBarVisibility(getDialog().getWindow(), false);
                break;
            case R.id.iv_down:
                // Snapshot of the whole card, QR code included, handed to saveBitmap under the
                // name paint.
                shareBitmap = ImageUtils.captureView(shareContent);
                saveBitmap(shareBitmap,"paint");
                break;
            case R.id.iv_moments:
                shareBitmap = ImageUtils.captureView(shareContent);
                SocialMessagePictureObj socialWXImageObj = new SocialMessagePictureObj();
                socialWXImageObj.bmp = shareBitmap;
                // The Moments case and the iv_wechat case differ only in this first argument, 2
                // here and 1 there. The callback only logs the result.
                SocialManager.shared().weChat.onSharePictue(2, socialWXImageObj, new Social.ShareCallBack() {
                    @Override
                    public void onShare(String msg, int code) {
                        Log.d("SharePaintCardFragment", "msg:" + msg + ";code=" + code);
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
                        Log.d("SharePaintCardFragment", "msg:" + msg + ";code=" + code);
                    }
                });
                break;
            case R.id.iv_weibo:
                shareBitmap = ImageUtils.captureView(shareContent);
                // Weibo sharing passes the host activity and the snapshot straight to
                // SocialManager without a callback.
                SocialManager.shared().onShareWeiboPicture(getActivity(), shareBitmap);
                break;
            default:
                break;
        }
    }


}
