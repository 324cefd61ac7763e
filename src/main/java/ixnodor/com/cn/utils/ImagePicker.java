/*
 * Opens the Matisse gallery so the user can choose one image, from either an activity or a
 * fragment. Both use the same settings: three columns, numbered selection, Glide thumbnails at
 * 0.85 scale and the app's theme. The chosen image comes back later through the caller's result
 * handling under the given request code.
 */
package ixnodor.com.cn.utils;

import androidx.fragment.app.FragmentActivity;

import ixnodor.com.cn.R;
import ixnodor.com.cn.common.GlideExtends.GlideImageEngine;

import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;

import me.yokeyword.fragmentation.SupportFragment;

/**
 * 图片选择器，使用Matisse
 */

public class ImagePicker {
    public static void openImagePicker(FragmentActivity activity){
        // Uses 0x17 (23) as the request code, so the activity's result handler must check for that
        // value.
        openImagePickerForResult(activity, 0x17);
    }

    public static void openImagePickerForResult(FragmentActivity activity,int requestCode){
        Matisse.from(activity)
                .choose(MimeType.ofImage())
                .spanCount(3)
                .countable(true)
                .maxSelectable(1)
                .thumbnailScale(0.85f)
                .imageEngine(new GlideImageEngine())
                .theme(R.style.Matisse_IxnoDor)
                .forResult(requestCode);
    }

    /**
     * Same configuration as openImagePickerForResult, but the result is delivered to the fragment
     * instead of the activity.
     */
    public static void openImagePickerFromFragment(SupportFragment fragment, int requestCode){
        Matisse.from(fragment)
                .choose(MimeType.ofImage())
                .spanCount(3)
                .countable(true)
                .maxSelectable(1)
                .thumbnailScale(0.85f)
                .imageEngine(new GlideImageEngine())
                .theme(R.style.Matisse_IxnoDor)
                .forResult(requestCode);
    }
}
