/*
 * Routes a link from a web page to a native screen or a web fragment by matching substrings of the
 * URL. route first makes sure the URL carries a uid query parameter, then tests the patterns in a
 * fixed order, so the first match wins, and anything unmatched opens in an ArtWebFragment. The
 * private and public helpers carry out the native actions. Story recording checks login and
 * lecturer status and then offers upload or recording, and the gather camera copies query
 * parameters into an ArtworkNoPicture.
 */
package ixnodor.com.cn.H5;

import android.Manifest;

import ixnodor.com.cn.R;
import ixnodor.com.cn.base.BaseFragment;
import ixnodor.com.cn.detector.model.PaintResult;
import ixnodor.com.cn.dialog.ItemPickerDialog;
import ixnodor.com.cn.gather.activity.PublicGatherActivity;
import ixnodor.com.cn.goldbuy2.GoldBuyFragment;
import ixnodor.com.cn.H5.v3.ArtWebFragment;
import ixnodor.com.cn.H5.v3.UrlWebFragment;
import ixnodor.com.cn.file.UserManager;
import ixnodor.com.cn.login.activity.LoginActivity;
import ixnodor.com.cn.main.App;
import ixnodor.com.cn.mine.myorder.MyOrderFragment;
import ixnodor.com.cn.model.ArtworkNoPicture;
import ixnodor.com.cn.storyspeaker.fragment.ApplySpeakerFragment;
import ixnodor.com.cn.storyspeaker.fragment.VoiceRecordFragment;
import ixnodor.com.cn.utils.IxnodorUtils;
import ixnodor.com.cn.utils.IntentUtils;
import ixnodor.com.cn.utils.PermissionUtils;
import ixnodor.com.cn.withdraw.fragment.WithdrawInputFragment;

import java.util.Map;

public class H5Router {

    /**
     * data goes through String.valueOf, so a null becomes the text null and is still routed.
     */
    public static void route(BaseFragment fragment, Object data) {
        IxnodorUtils.log("router " + data);
        String target = String.valueOf(data); //地址中没有 uid 时需要拼接 uid
        // Appends the current uid with & or ?, depending on whether a query already exists. With
        // uid 42, a/b becomes a/b?uid=42 and a/b?x=1 becomes a/b?x=1&uid=42. Any URL already
        // containing uid= is left unchanged.
        if (!target.contains("uid=")) {
            if (target.contains("?")) {
                target += "&uid=" + UserManager.getInstance().getUid();
            } else {
                target += "?uid=" + UserManager.getInstance().getUid();
            }
        }
        // Most targets start from the root fragment. The story, narrator and gather helpers
        // receive the original fragment instead.
        BaseFragment rootFragment = fragment.getRootFragment();
        // Checked first, so a detail URL opens in ArtWebFragment even if it also contains one of
        // the later patterns.
        if (ArtWebFragment.isDetailUrl(target)) {
            rootFragment.startFragment(ArtWebFragment.createWithUrl(target));
        } else if (target.contains("/app/org_list")) {
            // Opens the fixed organization list URL, dropping the incoming target and its
            // parameters.
            rootFragment.startFragment(VunueFragment.newInstance(UrlBuilder.getOrgListUrl()));
        } else if (target.contains("/app/artist_show")) {
            rootFragment.startFragment(UrlWebFragment.newInstance2(target));
        } else if (target.contains("web-app/lecturer/./#/detai")) {
            rootFragment.startFragment(ArtWebFragment.createWithUrl(target));
        } else if (target.contains("native/story/recording")) {//开始录制声音
            openStoryRecording(fragment, target);
        } else if (target.contains("native/narrator/apply")) { //申请成为说书人
            openNarratorApply(fragment);
        } else if (target.contains("native/gather/camera")) {
            openGatherCamera(fragment, target);
        } else if(target.contains("native/pay/course")){
            // Only logged. No screen is opened for this pattern.
            IxnodorUtils.log("GOTO_SHOW_PAY_DIALOG " + data);
        } else if(target.contains("native/pay/goldRecharge")){
            rootFragment.startRootFragment(GoldBuyFragment.Companion.create());
        } else if(target.contains("native/user/get_money")){ //提现
            rootFragment.startRootFragment(WithdrawInputFragment.newInstance());
        } else if(target.contains("native/order/list")){
            // Opens the order list only when a type parameter exists, and without it nothing
            // happens. A non-numeric value keeps order type 1: type=abc gives 1 and type=3 gives
            // 3.
            Map<String, Object> params = IxnodorUtils.parseQueryParams(target);
            if(params.containsKey("type")){
                Object type = params.get("type");
                int orderType = 1; //默认
                try{
                    orderType = Integer.valueOf(type.toString());
                }catch(Exception e){
                    e.printStackTrace();
                }
                rootFragment.startRootFragment(MyOrderFragment.newInstanceOfType(orderType));
            }
        }else {
            // Fallback for any URL that no pattern above matched.
            rootFragment.startFragment(ArtWebFragment.createWithUrl(target));
        }
    }

    private static void openNarratorApply(BaseFragment fragment) {
        ApplySpeakerFragment applySpeakerFragment = ApplySpeakerFragment.newInstance(false);
        fragment.startRootFragment(applySpeakerFragment);
    }

    /**
     * Logged-out users are sent to the login screen. Logged-in users who are not lecturers get the
     * lecturer apply page, and lecturers get a two-item picker whose choice is handled by
     * onRecordChoice.
     */
    public static void openStoryRecording(BaseFragment fragment, String target) { //开始录制声音
        if (!UserManager.isLoggedIn) {
            IntentUtils.startActivity(App.getCurrentActivity(), LoginActivity.class);
            return;
        }
        //是否是说书人
        if (!UserManager.getInstance().isLecturer()) {//跳转到申请页面
            fragment.startRootFragment(GeneralWebFragment.newInstance(UrlBuilder.getLecturerApplyUrl()));
        } else {
            ItemPickerDialog itemPickerDialog = ItemPickerDialog.newInstance("", "", false, new String[]{"本地上传", "录音"});
            itemPickerDialog.setItemClickListener((pos, text) -> onRecordChoice(target, fragment, itemPickerDialog, pos, text));
            itemPickerDialog.show(fragment.getFragmentManager(), "");
        }
    }

    /**
     * Position 0 means local upload, and any other position means recording. Upload stores the
     * parsed query as a PaintResult on a GeneralWebFragment caller, then requests storage read
     * permission and calls IntentUtils.chooseFile. Recording opens VoiceRecordFragment with a
     * PaintResult built from the same query. The dialog is dismissed in both cases.
     */
    private static void onRecordChoice(String target, BaseFragment fragment, ItemPickerDialog itemPickerDialog, int pos, String text) {
        Map<String, Object> paintResult = IxnodorUtils.parseQueryParams(target);
        if (pos == 0) {//本地上传
            if (fragment instanceof GeneralWebFragment) {
                ((GeneralWebFragment) fragment).paintResult = PaintResult.getInstance(paintResult);
            }
            PermissionUtils.requestPermissionsFragment(fragment, true, fragment.getString(R.string.upload_local_audio_need_sd_permission),
                    granted -> {
                        onPermissionResult(fragment, granted);
                    }, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE});
        } else if (paintResult != null) {//录制
            fragment.startFragment(VoiceRecordFragment.newInstance(PaintResult.getInstance(paintResult), null, false));
        }
        itemPickerDialog.dismiss();
    }

    private static void onPermissionResult(BaseFragment fragment, boolean granted) {
        IntentUtils.chooseFile(fragment);
    }

    /**
     * A missing sid, name or type stays an empty string. A value that is not a String makes its
     * cast throw, the catch swallows it, and the gather screen is not started.
     */
    private static void openGatherCamera(BaseFragment fragment, String url) {
        Map<String, Object> params = IxnodorUtils.parseQueryParams(url);
        String mSid = "";
        String mName = "";
        String mType = "";
        try {
            if (params.containsKey("sid")) {
                mSid = (String) params.get("sid");
            }

            if (params.containsKey("name")) {
                mName = (String) params.get("name");
            }

            if (params.containsKey("type")) {
                mType = (String) params.get("type");
            }

            ArtworkNoPicture artworkNoPicture = new ArtworkNoPicture();
            artworkNoPicture.name = mName;
            artworkNoPicture.sid = mSid;
            artworkNoPicture.type = mType;

            PublicGatherActivity.start(fragment.getActivity(), artworkNoPicture);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
