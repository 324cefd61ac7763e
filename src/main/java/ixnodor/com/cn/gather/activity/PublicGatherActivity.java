/*
 * Full-screen camera screen that gathers one or two photos of an artwork and starts their upload.
 * The artwork comes from the intent extra set by start, and its type sets the required count: two
 * for type "1", one otherwise. Photos arrive through the public setFrontFile and setBackFile, or
 * from the gallery through onActivityResult using pendingSide; each arrival rechecks whether the
 * upload button can be enabled. The camera follows the lifecycle: started in onResume, stopped in
 * onPause and released in onDestroy.
 */
package ixnodor.com.cn.gather.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import ixnodor.com.cn.R;
import ixnodor.com.cn.base.BaseActivity;
import ixnodor.com.cn.custom.CameraCoverView;
import ixnodor.com.cn.file.UserManager;
import ixnodor.com.cn.login.activity.LoginActivity;
import ixnodor.com.cn.model.ArtworkNoPicture;
import ixnodor.com.cn.utils.ApiClient;
import ixnodor.com.cn.utils.ImagePicker;
import ixnodor.com.cn.utils.ImageUtils;
import ixnodor.com.cn.utils.IntentUtils;
import ixnodor.com.cn.utils.PermissionUtils;

import com.blankj.utilcode.util.ToastUtils;

import java.io.File;

public class PublicGatherActivity extends BaseActivity {
    File frontFile, backFile;//封面图与底面图
    /**
     * Flags of 0 or 1 whose sum is compared to requiredPhotoCount. Setting the same side twice
     * keeps it at 1, so a retake is not counted twice.
     */
    int frontTaken = 0, backTaken = 0;
    /**
     * 0 means front and 1 means back; any other value drops the gallery result.
     */
    int pendingSide = 0;//记录相册中选择的类型
    CameraCoverView cameraCoverView;
    String artworkSid;
    String artworkName;
    int requiredPhotoCount = 0;
    /**
     * Without login no extra is built, and the login screen opens instead.
     */
    public static void start(Activity context, ArtworkNoPicture noPicture) {
        if (UserManager.isLogin) {
            Intent starter = new Intent(context, PublicGatherActivity.class);
            starter.putExtra("artworknoPic", noPicture);
            context.startActivity(starter);
        } else {
            IntentUtils.startActivity(context, LoginActivity.class);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, and re-added in onResume each time the screen comes back.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(ixnodor.com.cn.R.layout.fragment_public_gather);
        initCameraView();
        loadArtwork();
    }


    @Override
    public void onResume() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onResume();
        cameraCoverView.startCamera();
    }

    @Override
    public void onPause() {
        super.onPause();
        cameraCoverView.stopCamera();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        cameraCoverView.releaseCamera();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String result = ImageUtils.getResultPath(requestCode, resultCode, null, data);//返回图片路径
        if (result != null) {
            File file = new File(result);//获得图片文件
            // A null path leaves the files and counts unchanged. Only a front pick resets the
            // wheel.
            if (pendingSide == 0){
                setFrontFile(file);
                cameraCoverView.resetWheel();
            }else if (pendingSide == 1){
                setBackFile(file);
            }
        }
    }

    private void initCameraView(){
        cameraCoverView = findViewById(R.id.cameraCoverView);
        cameraCoverView.setActivity(this);
    }

    private void loadArtwork() {
        ArtworkNoPicture noPicture = (ArtworkNoPicture) getIntent().getSerializableExtra("artworknoPic");
        // Expects the extra set by start. Type "1" needs two photos and any other type needs one.
        if ("1".equals(noPicture.type)) {
            requiredPhotoCount = 2;
        } else {
            requiredPhotoCount = 1;
        }
        cameraCoverView.setData(noPicture);

        artworkSid = noPicture.sid;
        artworkName = noPicture.name;
    }



    public void setFrontFile(File file) {
        this.frontFile = file;
        frontTaken = 1;
        checkButtonEnable();
    }
    public void setBackFile(File file) {
        this.backFile = file;
        backTaken = 1;
        checkButtonEnable();
    }
    private void checkButtonEnable(){
        // Strict equality, e.g. for type "1": after the front only, 1+0 is not 2; after the back
        // too, 1+1 == 2 enables the button. Nothing here disables it again.
        if((frontTaken + backTaken) == requiredPhotoCount){
            cameraCoverView.setButtonEnable();
        }
    }
    public void  requestGalleryPermission(int type) {
        // On grant, the chosen side is stored and the picker opens with request code 23. A denial
        // does nothing.
        PermissionUtils.requestPermissions(this, true, getString(R.string.read_galley_need_sd_permission),
                result -> onGalleryPermissionResult(type,result), new String[]{Manifest.permission.READ_EXTERNAL_STORAGE});//启用相册权限
    }

    private void onGalleryPermissionResult(int type,boolean result) {
        if (result) {//权限请求结果，并调用相应事件
            this.pendingSide = type;
            ImagePicker.openImagePickerForResult(getActivity(), 23);
        }
    }

    public void uploadGather(){
        if (UserManager.isLogin){
            ToastUtils.showShort("开始上传");
            int type;
            // Two required photos upload as type 1 and one as type 2. With one photo, backFile may
            // still be null.
            if (requiredPhotoCount == 2){
                type = 1;
            }else{
                type = 2;
            }
            ApiClient.uploadGatherImages(this,type,artworkName,artworkSid,frontFile,backFile);
            // The counts are reset as soon as the upload call returns, not when the upload
            // succeeds.
            onUploadStarted();
        }
    }

    /**
     * The photos are handed to the upload: both sides count as not taken again, so another upload
     * needs new photos.
     */
    private void onUploadStarted() {
        frontTaken = 0;
        backTaken = 0;
    }

    /** A while after a successful upload (and its points) the screen closes. */
    private void onDelayFinished() {
        finish();
    }

    private void runDelayed() {
        onDelayFinished();
    }
    public void scheduleDelayed() {
        // Finishes the activity 2000 ms after this call, through runDelayed posted on handler.
        handler.postDelayed(() -> runDelayed(), 2000L);
    }
}
