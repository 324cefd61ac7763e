/*
 * Launches activities, settings, viewers, the camera and a file picker. Activity launches go
 * through startActivityForResult and then apply the same enter and exit animations. Callers tell
 * the results apart by request code: 2018 for the generic launches, 2023 for the photo and 2024
 * for the file choice. No state is kept between calls, so each returned Uri must be held by the
 * caller.
 */
package ixnodor.com.cn.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.fragment.app.Fragment;

import ixnodor.com.cn.R;
import ixnodor.com.cn.main.App;
import ixnodor.com.cn.utils.helper.VideoActivity;

import com.blankj.utilcode.util.ToastUtils;

import me.yokeyword.fragmentation.SupportFragment;

public class IntentUtils {

    public static void startActivity(Activity activity, Class clazz) {
        startActivityWithBundle(activity, clazz, null);
    }


    /**
     * The bundle is nested under the "data" extra rather than merged, so the started activity must
     * read it from there. The result always arrives with request code 2018.
     */
    public static void startActivityWithBundle(Activity activity, Class clazz, Bundle bundle) {
        Intent intent = new Intent(activity, clazz);
        if (bundle != null) {
            intent.putExtra("data", bundle);
        }
        activity.startActivityForResult(intent, 2018);
        // The transition override takes effect only because it runs right after the start call.
        activity.overridePendingTransition(R.anim.h_fragment_enter, R.anim.h_fragment_exit);
    }

    public static void startActivityForRequest(Activity activity, Class clazz, int requestCode) {
        Intent intent = new Intent(activity, clazz);
        activity.startActivityForResult(intent, requestCode);
        activity.overridePendingTransition(R.anim.h_fragment_enter, R.anim.h_fragment_exit);
    }

    public static void startIntentForResult(Activity activity, Intent intent) {
        activity.startActivityForResult(intent, 2018);
        activity.overridePendingTransition(R.anim.h_fragment_enter, R.anim.h_fragment_exit);
    }

    public static void openAppSettings(Context context) {
        Intent localIntent = new Intent();
        // A new-task flag lets a non-Activity context, such as an application context, start this
        // intent.
        localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // Only on API 9 and above is the intent aimed at this app's details screen, by passing its
        // package name as a "package" Uri.
        if (Build.VERSION.SDK_INT >= 9) {
            localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            localIntent.setData(Uri.fromParts("package", context.getPackageName(), null));
        }

        context.startActivity(localIntent);
    }

    public static void playVideo(Activity activity, String videoUrl) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri = Uri.parse("file://" + videoUrl);
        intent.setDataAndType(uri, "video/mp4");
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            VideoActivity.start(activity, videoUrl);
        }
    }

    public static Uri takePhoto(SupportFragment supportFragment) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        ContentValues contentValues = new ContentValues();
        // An empty MediaStore row is inserted first so the camera writes its image to that Uri.
        // The Uri is returned even when no camera app resolves and nothing is launched.
        Uri uri = supportFragment.getActivity().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);

        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        if (intent.resolveActivity(App.getInstance().getPackageManager()) != null) {
            supportFragment.startActivityForResult(intent, 2023);
        }

        return uri;
    }

    public static void chooseFile(Fragment fragment) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        try {
            // The chooser accepts any MIME type, limited to openable content. The result comes
            // back with request code 2024.
            fragment.startActivityForResult(Intent.createChooser(intent, "请选择文件!"), 2024);
        } catch (ActivityNotFoundException e) {
            ToastUtils.showShort("未发现文件管理器");
        }
    }
}
