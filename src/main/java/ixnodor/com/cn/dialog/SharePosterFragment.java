/*
 * Shows a full-screen dialog that builds a shareable poster inside a ScrollView and lets the user
 * save it or pass it to the social share helpers. A factory sets mode together with either a ready
 * bitmap or a FaceLike record. onCreateDialog inflates the layout, binds the views, and then fills
 * shareContent with a face card for mode 1 or with the supplied image for mode 4. Each save or
 * share click turns shareContent into a bitmap through ImageUtils.createViewBitmap and stores it
 * in the bitmap field, which onDestroyView recycles before it unbinds. Because the inputs live in
 * plain fields rather than in arguments, a fragment recreated by the system starts with mode 0 and
 * an empty ScrollView.
 */
package ixnodor.com.cn.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import ixnodor.com.cn.R;
import ixnodor.com.cn.base.BaseDialogFragment;
import ixnodor.com.cn.common.socialManager.Social;
import ixnodor.com.cn.common.socialManager.SocialManager;
import ixnodor.com.cn.common.socialManager.SocialMessagePictureObj;
import ixnodor.com.cn.custom.transformer.GlideRoundedCornersTransform;
import ixnodor.com.cn.main.App;
import ixnodor.com.cn.model.FaceLike;
import ixnodor.com.cn.utils.DensityUtils;
import ixnodor.com.cn.utils.FormatUtils;
import ixnodor.com.cn.utils.GlideUtils;
import ixnodor.com.cn.utils.IxnodorUtils;
import ixnodor.com.cn.utils.ImageUtils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.blankj.utilcode.util.ScreenUtils;

public class SharePosterFragment extends BaseDialogFragment {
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
    @BindView(R.id.share_content)
    ScrollView shareContent;
    /**
     * Set in onCreateDialog and used once, in onDestroyView.
     */
    Unbinder unbinder;
    /**
     * Holds the caller's bitmap in mode 4 until a click replaces it with a new capture. Whatever
     * it holds at onDestroyView is recycled there, so a caller must not reuse the bitmap it passed
     * in once the dialog is gone.
     */
    private Bitmap bitmap;
    private FaceLike faceLike;

    /**
     * Chooses the content: 1 uses faceLike and 4 uses bitmap. Any other value leaves shareContent
     * empty.
     */
    private int mode;

    /**
     * Pairs with mode 4. faceLike stays null here, and mode 1 needs a non-null faceLike.
     */
    public static SharePosterFragment newInstance(int mode, Bitmap bitmap) {
        SharePosterFragment fragment = new SharePosterFragment();
        fragment.bitmap = bitmap;
        fragment.mode = mode;
        return fragment;
    }

    /**
     * Pairs with mode 1. bitmap stays null until a click captures the poster.
     */
    public static SharePosterFragment newInstance(int mode, FaceLike faceLike) {
        SharePosterFragment fragment = new SharePosterFragment();
        fragment.faceLike = faceLike;
        fragment.mode = mode;
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The content view is inflated with a null parent because the dialog has no root yet.
        // ButterKnife must bind before the content builders run, since they add views to
        // shareContent.
        Dialog dialog = new Dialog(getActivity());
        View contentView = getActivity().getLayoutInflater().inflate(R.layout.fragment_share_face, null);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(contentView);
        unbinder = ButterKnife.bind(this, contentView);
        // mode 1: face match card, mode 4: long recommendation image
        if (mode == 1) {
            addFaceItem(getActivity(), faceLike, false);
        } else if (mode == 4) {
            addLongImage(getActivity(), contentView);
        }
        return dialog;
    }

    /**
     * Scales the image to 60% of the screen width and keeps a 750:1334 aspect ratio.
     * For example, width 450 gives 1334 / (750 / 450) = 800.4, which becomes 800 px.
     */
    private void addLongImage(FragmentActivity activity, View view) {
        ImageView imageView = new ImageView(activity);
        int screenWidth = (int) (ScreenUtils.getScreenWidth() * 0.6);
        int imageHeight = (int) (1334f / (750f / screenWidth));
        imageView.setLayoutParams(new LinearLayout.LayoutParams(screenWidth, imageHeight));
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setImageBitmap(bitmap);
        FrameLayout frameLayout = new FrameLayout(activity);
        frameLayout.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        frameLayout.addView(imageView);
        // shareContent is a ScrollView, which accepts a single direct child, so each mode adds
        // exactly one view to it.
        shareContent.addView(frameLayout);
        // Clears the ScrollView's layout background so that only the image shows.
        shareContent.setBackground(null);
    }

    /**
     * Handles the four ids wired by the binding. Every branch except close first replaces bitmap
     * with a new capture of shareContent.
     */
    @OnClick({R.id.iv_close, R.id.iv_down, R.id.iv_moments, R.id.iv_wechat})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.iv_down:
                bitmap = ImageUtils.createViewBitmap(shareContent);
                // The tag passed to savePicture follows mode: "face" for 1, "recommand" for 4, and
                // empty otherwise.
                String str = "";
                if (mode == 1) {
                    str = "face";
                } else if (mode == 4) {
                    str = "recommand";
                }
                savePicture(bitmap, str);
                break;
            case R.id.iv_moments:
                sharePicture(2);
                break;
            case R.id.iv_wechat:
                sharePicture(1);
                break;
            case R.id.iv_weibo:
                bitmap = ImageUtils.createViewBitmap(shareContent);
                SocialManager.shared().onShareWeiboPicture(getActivity(), bitmap);
                break;
        }
    }

    /**
     * shareoption is passed on unchanged: the moments button sends 2 and the wechat button sends
     * 1. The callback ignores the result.
     */
    private void sharePicture(int shareoption) {
        bitmap = ImageUtils.createViewBitmap(shareContent);
        SocialMessagePictureObj shareObj = new SocialMessagePictureObj();
        shareObj.bmp = bitmap;

        SocialManager.shared().weChat.onSharePictue(shareoption, shareObj, new Social.ShareCallBack() {
            @Override
            public void onShare(String msg, int code) {

            }
        });
    }

    /**
     * Inflates one face card into shareContent and fills it from faceLike. The card is 252 dp
     * wide, centred, with a 10 dp top margin. Image loading goes through getActivity(), so the
     * fragment must be attached when this runs.
     */
    public void addFaceItem(Activity activity, FaceLike faceLike, boolean isMyFace) {
        // Sizes the two small portraits from a fixed 232 dp span. If dp2px gives 696 px (density
        // 3), itemWidth = (696 - 4) / 2 = 346 and itemHeight = 346 / 2 * 3 = 519. The halving
        // happens before the multiplication in integer math, so an odd width such as 345 gives 172
        // * 3 = 516.
        int itemWidth = (int) ((DensityUtils.dp2px(App.getInstance(), 232) * 1.0f - 4) / 2);
        int itemHeight = itemWidth / 2 * 3;
        View itemView = LayoutInflater.from(activity).inflate(R.layout.item_share_face, null);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(DensityUtils.dp2px(App.getInstance(), 252), ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        layoutParams.topMargin = DensityUtils.dp2px(activity, 10);
        itemView.setLayoutParams(layoutParams);
        shareContent.addView(itemView);

        TextView tvSimilarRate = itemView.findViewById(R.id.tvSimilarRate);
        ImageView ivYou = itemView.findViewById(R.id.ivYou);
        ImageView ivShe = itemView.findViewById(R.id.ivShe);
        TextView tvBigTitle = itemView.findViewById(R.id.tvBigTitle);
        TextView tvBigAuthor = itemView.findViewById(R.id.tvBigAuthor);
        TextView tvWord = itemView.findViewById(R.id.tvWord);
        ImageView ivBigImage = itemView.findViewById(R.id.ivBigImage);
        // INVISIBLE keeps the space of both side blocks while hiding their contents.
        itemView.findViewById(R.id.llLeft).setVisibility(View.INVISIBLE);
        itemView.findViewById(R.id.llRight).setVisibility(View.INVISIBLE);

        // both small images share the same size
        FrameLayout.LayoutParams smallImageLayout = new FrameLayout.LayoutParams(itemWidth, itemHeight);
        ivYou.setLayoutParams(smallImageLayout);
        ivShe.setLayoutParams(smallImageLayout);

        if (isMyFace) {
            TextView tvAge = itemView.findViewById(R.id.tvAge);
            TextView tvSex = itemView.findViewById(R.id.tvSex);
            tvAge.setText(faceLike.getArtist_name());
            tvSex.setText(faceLike.getArtist_name());
        }

        // When FormatUtils.formatPercent returns "-", the label shows a fixed 50% instead.
        String similarRate = FormatUtils.formatPercent(faceLike.getSimilarity());
        if ("-".equals(similarRate)) {
            tvSimilarRate.setText("相似度 50%");
        } else {
            tvSimilarRate.setText("相似度 " + similarRate);
        }
        tvBigTitle.setText(faceLike.getTitle());
        tvBigAuthor.setText(faceLike.getArtist_name());
        // A null or empty message hides tvWord with GONE, so it takes no space.
        if (!TextUtils.isEmpty(faceLike.getMsg())) {
            tvWord.setText(faceLike.getMsg());
            tvWord.setVisibility(View.VISIBLE);
        } else {
            tvWord.setVisibility(View.GONE);
        }

        // The left portrait is loaded from the local image path tagged "face" with its left
        // corners rounded. The right one is loaded from faceLike's head with its right corners
        // rounded.
        GlideUtils.loadImageRounded(getActivity(), ImageUtils.getLocalImagePath("face"), ivYou, false, GlideRoundedCornersTransform.CornerType.LEFT, false, 0, 0);
        GlideUtils.loadImageRoundedNoDefault(getActivity(), faceLike.getHead(), ivShe, true, GlideRoundedCornersTransform.CornerType.RIGHT, false, 0, 0);
        // the big image size depends on the measured width
        ivBigImage.post(() -> loadBigImage(ivBigImage, faceLike));
    }

    /**
     * Runs after layout, so getMeasuredWidth returns a real width. The height keeps the source
     * aspect ratio in integer math: a 600 px wide view with a source of height 800 and width 400
     * gets 600 * 800 / 400 = 1200 px. faceLike.getWidth() must not be zero.
     */
    private void loadBigImage(ImageView ivBigImage, FaceLike faceLike) {
        int bigImageWidth = ivBigImage.getMeasuredWidth();
        int bigImageHeight = bigImageWidth * faceLike.getHeight() / faceLike.getWidth();
        GlideUtils.loadImageRoundedNoDefault(getActivity(), IxnodorUtils.getFaceLikeUrl(faceLike), ivBigImage, true, GlideRoundedCornersTransform.CornerType.ALL,
                true, bigImageWidth, bigImageHeight);
    }

    /**
     * The window is set up here, after the dialog exists. A transparent ColorDrawable (color 0)
     * replaces the default window background, and MATCH_PARENT makes the dialog fill the screen.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * Recycles the current bitmap at most once and nulls the field so that later code cannot touch
     * a recycled bitmap. unbind runs last and throws if the view is destroyed a second time.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        bitmap = null;
        unbinder.unbind();
    }
}
