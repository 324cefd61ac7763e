/*
 * Shows a full-screen card for a stamp record passed in as an untyped map, with its image, info
 * rows, artist rows and a QR code, and lets the user save or share a capture of it. showCard
 * stores the activity and the map and then shows the dialog. onCreateDialog inflates and binds the
 * layout, after which populateViews reads the map and adds one row per listed key. onclick handles
 * the buttons; each save or share stores a new capture of shareContent in the bitmap field, which
 * is recycled in onDestroy. The activity field is used for dp conversion when the QR code is
 * built, so showCard must be called before the dialog is created.
 */
package ixnodor.com.cn.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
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

import androidx.fragment.app.FragmentManager;

import ixnodor.com.cn.R;
import ixnodor.com.cn.base.BaseDialogFragment;
import ixnodor.com.cn.common.socialManager.Social;
import ixnodor.com.cn.common.socialManager.SocialManager;
import ixnodor.com.cn.common.socialManager.SocialMessagePictureObj;
import ixnodor.com.cn.utils.DensityUtils;
import ixnodor.com.cn.utils.GlideUtils;
import ixnodor.com.cn.utils.ImageUtils;
import ixnodor.com.cn.utils.QrCodeUtils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import java.util.List;
import java.util.Map;

public class ShareStampCardFragment extends BaseDialogFragment {
    @BindView(R.id.logo)
    ImageView logo;
    @BindView(R.id.qr_code)
    ImageView qrCode;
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
    /**
     * Set only by showCard. populateViews uses it to size the QR code.
     */
    private Activity activity;
    Unbinder unbinder;
    /**
     * The most recent capture from a click. It is recycled in onDestroy, which runs after the view
     * has been unbound.
     */
    private Bitmap bitmap;
    private String shareUrl;

    @BindView(R.id.stamp_img)
    ImageView stampImg;
    @BindView(R.id.share_type)
    LinearLayout shareType;

    /**
     * Raw map from showCard with the keys "img", "share_url", "stamp", "artist" and "key".
     * populateViews casts the values without checking them.
     */
    private Map dataMap;
    private Map<String, String> stampMap;
    private Map<String, String> artistMap;
    private List<String> keyList;
    @BindView(R.id.stamp_info)
    LinearLayout stampInfo;
    @BindView(R.id.stamp_artist)
    LinearLayout stampArtist;

    /**
     * Any exception from show, such as the IllegalStateException that FragmentManager throws after
     * the activity has saved its state, is printed and dropped, and the card is not shown.
     */
    public void showCard(Activity activity, FragmentManager manager, Map dataMap) {
        this.activity = activity;
        this.dataMap =dataMap;
        try {
            show(manager, "ShareCardFragment");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View containerView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_share_stamp, null, false);
        Dialog mMBottomSheetDialog = new Dialog(getActivity());
        mMBottomSheetDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        mMBottomSheetDialog.setContentView(containerView);
        unbinder = ButterKnife.bind(this,containerView);
        // A card recreated by the system has no data, so it closes.
        if (dataMap == null) {
            dismissAllowingStateLoss();
            return mMBottomSheetDialog;
        }
        populateViews();
        return mMBottomSheetDialog;
    }

    /**
     * Needs non-null "stamp" and "artist" maps, because size() is called on both unconditionally.
     * A value of the wrong type fails the casts with ClassCastException.
     */
    private void populateViews() {
        String imgUrl = (String) dataMap.get("img");
        shareUrl = (String) dataMap.get("share_url");
        GlideUtils.loadImage(getActivity(), imgUrl, stampImg);
        stampMap = (Map<String, String>) dataMap.get("stamp");
        artistMap = (Map<String, String>) dataMap.get("artist");
        keyList = (List<String>) dataMap.get("key");

        // keyList sets the row order. Each key is looked up in stampMap first, so a key present in
        // both maps gives one row under stampInfo, and a key in neither map gives no row. For keys
        // ["a", "b"] with stampMap {a=1} and artistMap {b=""}, "a" shows 1 under stampInfo, while
        // "b" is added under stampArtist but set to GONE.
        if (keyList != null && keyList.size()>0){
            for (int i=0; i< keyList.size(); i++){
                String key =  keyList.get(i);
                View itemView = LayoutInflater.from(getActivity()).inflate(R.layout.item_stamp_info, null);
                TextView infoTitle = itemView.findViewById(R.id.info_tile);
                TextView infoContent = itemView.findViewById(R.id.info_content);
                infoTitle.setText(key);
                if (stampMap.containsKey(key)){
                    String value =  stampMap.get(key);
                    // Rows with a null or empty value are still added, but as GONE, so they take
                    // no space.
                    if (value == null || value.isEmpty()){
                        itemView.setVisibility(View.GONE);
                    }else {
                        infoContent.setText(value);
                    }
                    stampInfo.addView(itemView);

                }else if (artistMap.containsKey(key)){
                    String value =  artistMap.get(key);
                    if (value == null || value.length() == 0 || key == null || key.isEmpty()){
                        itemView.setVisibility(View.GONE);
                    }else {
                        infoContent.setText(value);
                    }
                    stampArtist.addView(itemView);
                }
            }
        }

        // A section is hidden only when its map is empty. A non-empty map whose rows are all GONE
        // leaves the section container visible.
        if (artistMap.size()==0){
            stampArtist.setVisibility(View.GONE);
        }

        if (stampMap.size()==0){
            stampInfo.setVisibility(View.GONE);
        }

        // The QR code encodes shareUrl at 50 x 50 dp. When shareUrl is null or empty, qrCode keeps
        // whatever the layout gives it.
        if (!TextUtils.isEmpty(shareUrl)) {
            int qrCodeWidth = DensityUtils.dp2px(activity, 50);
            int qrCodeHeight = DensityUtils.dp2px(activity, 50);
            Bitmap qrBitmap = QrCodeUtils.createQrBitmap(shareUrl, qrCodeWidth, qrCodeHeight);
            qrCode.setImageBitmap(qrBitmap);
        }
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }

    /**
     * Unbinding here nulls the bound fields, while bitmap stays until onDestroy.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * share_content is bound to an empty case, so tapping the card itself does nothing, while
     * bg_shade and iv_close both dismiss.
     */
    @OnClick({R.id.bg_shade, R.id.iv_close, R.id.iv_down, R.id.iv_moments, R.id.iv_wechat, R.id.iv_weibo, R.id.share_content})
    public void onclick(View view) {
        switch (view.getId()) {
            case R.id.bg_shade:
            case R.id.iv_close:
                dismiss();
                // Runs after dismiss() on the same dialog's window and hides its status bar
                // through BarUtils.
                com.blankj.utilcode.util.BarUtils.setStatusBarVisibility(getDialog().getWindow(), false);
                break;
            case R.id.iv_down:
                // Each save or share overwrites bitmap with a new capture of shareContent, and
                // only the latest capture is recycled in onDestroy.
                bitmap = ImageUtils.createViewBitmap(shareContent);
                savePicture(bitmap,"stamp");

                break;
            case R.id.iv_moments:
                bitmap = ImageUtils.createViewBitmap(shareContent);
                SocialMessagePictureObj shareObj = new SocialMessagePictureObj();
                shareObj.bmp = bitmap;
                // The first argument is 2 here and 1 for iv_wechat. The callback only logs msg and
                // code.
                SocialManager.shared().weChat.onSharePictue(2, shareObj, new Social.ShareCallBack() {
                    @Override
                    public void onShare(String msg, int code) {

                        Log.d("ShareStampCardFragment","msg:"+msg+";code="+code);
                    }
                });
                break;
            case R.id.iv_wechat:
                bitmap = ImageUtils.createViewBitmap(shareContent);
                SocialMessagePictureObj shareObj1 = new SocialMessagePictureObj();
                shareObj1.bmp = bitmap;
                SocialManager.shared().weChat.onSharePictue(1, shareObj1, new Social.ShareCallBack() {
                    @Override
                    public void onShare(String msg, int code) {

                        Log.d("ShareStampCardFragment","msg:"+msg+";code="+code);
                    }
                });
                break;
            case R.id.iv_weibo:
                bitmap = ImageUtils.createViewBitmap(shareContent);
                SocialManager.shared().onShareWeiboPicture(getActivity(), bitmap);
                break;
            case R.id.share_content:
                break;
        }
    }


}
