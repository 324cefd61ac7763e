/*
 * Wraps Glide image loading into views, plus the clearing and measuring of Glide's caches. Each
 * load method builds a RequestOptions (priority, cache policy, an optional rounded-corner
 * transform and a fixed size) and starts the request only when isActivityAlive approves the host,
 * since Glide.with rejects a destroyed activity. The cache methods decide by thread, because
 * Glide's disk clearing must run off the main thread and memory clearing on it. getDiskCacheSize
 * walks Glide's disk cache folder and formats the byte total.
 */
package ixnodor.com.cn.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import ixnodor.com.cn.R;
import ixnodor.com.cn.custom.transformer.GlideRoundedCornersTransform;
import ixnodor.com.cn.main.App;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.math.BigDecimal;

public class GlideUtils {
    public static void clearDiskCache2() {
        // Called on the main thread, the clearing moves to a new thread. Called elsewhere, it runs
        // directly on the caller's thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Thread thread = new Thread(() -> clearDiskCacheOnCurrentThread());
            thread.start();
        } else {
            Glide.get(App.getInstance()).clearDiskCache();
        }
    }

    private static void clearDiskCacheOnCurrentThread() {
        Glide.get(App.getInstance()).clearDiskCache();
    }

    public static boolean clearMemoryCache() {
        try {
            // Memory is cleared and true returned only on the main thread. From any other thread
            // nothing happens and the result is false.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                Glide.get(App.getInstance()).clearMemory();
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static void loadImage(final Activity activity, String path, ImageView iv) {
        RequestOptions requestOptions = new RequestOptions()
                .error(R.mipmap.ic_default)
                .priority(Priority.HIGH);
        // RESOURCE keeps the decoded, transformed result on disk rather than the source data.
        // These setters change requestOptions in place, so their results need not be reassigned.
        requestOptions.diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        requestOptions.skipMemoryCache(false);

        // Nothing is loaded when the activity is null, finishing or destroyed, and no error image
        // is shown in that case either.
        if (isActivityAlive(activity)) {
            Glide.with(activity)
                    .load(path)
                    .apply(requestOptions)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(iv);
        }

    }

    public static void loadBitmap(final Activity activity, Bitmap bitmap, ImageView iv) {
        RequestOptions requestOptions = new RequestOptions()
                .error(R.drawable.bg_default)
                .priority(Priority.HIGH);
        requestOptions.diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        requestOptions.skipMemoryCache(true);
        // This later strategy call replaces the one two lines above, so this bitmap bypasses both
        // caches.
        requestOptions.diskCacheStrategy(DiskCacheStrategy.NONE);
        if (isActivityAlive(activity)) {
            Glide.with(activity)
                    .load(bitmap)
                    .apply(requestOptions)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(iv);
        }

    }

    public static void loadBitmapDefault(final Activity activity, Bitmap bitmap, ImageView iv) {
        // Only priority is set, so Glide's default caching applies and a failure shows no error
        // image.
        RequestOptions requestOptions = new RequestOptions()
                .priority(Priority.HIGH);

        if (isActivityAlive(activity)) {
            Glide.with(activity)
                    .load(bitmap)
                    .apply(requestOptions)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(iv);
        }

    }

    /**
     * 无缓存、加载图片
     */
    public static void loadImageNoCache(final Activity activity, String path, ImageView iv) {
        // Skipping both caches makes each call fetch and decode the path again.
        RequestOptions requestOptions = new RequestOptions()
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .priority(Priority.HIGH);
        if (isActivityAlive(activity)) {
            Glide.with(activity)
                    .load(path)
                    .apply(requestOptions)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(iv);
        }

    }

    public static void loadBitmapNoCache(final Activity activity, Bitmap bitmap, ImageView iv) {
        RequestOptions requestOptions = new RequestOptions()
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .priority(Priority.HIGH);
        if (isActivityAlive(activity)) {
            Glide.with(activity)
                    .load(bitmap)
                    .apply(requestOptions)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(iv);
        }

    }

    /**
     * 加载文件（不使用磁盘缓存）
     */
    public static void loadFile(final Activity activity, File file, ImageView iv) {
        // Disk caching is off but the memory cache stays in use, so the same file can still come
        // from memory.
        RequestOptions requestOptions = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .priority(Priority.HIGH);

        if (isActivityAlive(activity)) {
            Glide.with(activity)
                    .load(file)
                    .apply(requestOptions)
                    .into(iv);
        }

    }

    /**
     * 加载带圆角的文件
     */
    public static void loadFileRounded(final Activity activity, File file, ImageView iv, boolean isCache, GlideRoundedCornersTransform.CornerType type, boolean override, int width, int height) {
        RequestOptions requestOptions = new RequestOptions()
                .priority(Priority.HIGH);
        // isCache switches both caches together: true keeps the transformed result in memory and
        // on disk, while false bypasses both.
        requestOptions.skipMemoryCache(!isCache);
        requestOptions.diskCacheStrategy(isCache ? DiskCacheStrategy.RESOURCE : DiskCacheStrategy.NONE);
        // With a null type no transform is added and the image keeps square corners.
        if (type != null) {
            // The corner radius is fixed at 8dp and converted to pixels for the screen density.
            int cornerRadius = DensityUtils.dp2px(App.getInstance(), 8);
            requestOptions.transform(new GlideRoundedCornersTransform(cornerRadius, type));
        }
        if (override) {
            // override has Glide decode to exactly width by height pixels. Without it, the target
            // view's size is used.
            requestOptions.override(width, height);
        }
        // Any exception thrown while starting the request is printed and swallowed, so the caller
        // gets no sign of failure.
        try {
            if (isActivityAlive(activity)) {
                Glide.with(activity)
                        .load(file)
                        .apply(requestOptions)
                        .into(iv);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 加载带圆角的Bitmap
     */
    public static void loadBitmapRounded(final Activity activity, Bitmap bitmap, ImageView iv, boolean isCache, GlideRoundedCornersTransform.CornerType type, boolean override, int width, int height) {
        RequestOptions requestOptions = new RequestOptions()
                .priority(Priority.HIGH);
        requestOptions.skipMemoryCache(!isCache);
        requestOptions.diskCacheStrategy(isCache ? DiskCacheStrategy.RESOURCE : DiskCacheStrategy.NONE);
        if (type != null) {
            int cornerRadius = DensityUtils.dp2px(App.getInstance(), 8);
            requestOptions.transform(new GlideRoundedCornersTransform(cornerRadius, type));
        }
        if (override) {
            requestOptions.override(width, height);
        }
        // Same options as loadFileRounded, but here exceptions from starting the request reach the
        // caller.
        if (isActivityAlive(activity)) {
            Glide.with(activity)
                    .load(bitmap)
                    .apply(requestOptions)
                    .into(iv);
        }

    }

    public static void loadImageRounded(final Activity activity, String path, ImageView iv, boolean isCache, GlideRoundedCornersTransform.CornerType type, boolean override, int width, int height) {
        // Passes 8 so the corners match the other rounded loaders, which use 8 dp.
        loadImageRoundedWithRadius(activity, path, iv, isCache, type, 8, override, width, height);
    }

    public static void loadImageRoundedWithRadius(final Activity activity, String path, ImageView iv, boolean isCache, GlideRoundedCornersTransform.CornerType type, int radius, boolean override, int width, int height) {
        RequestOptions requestOptions = new RequestOptions()
                .priority(Priority.HIGH);
        if (isCache) {
            requestOptions.skipMemoryCache(false)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        } else {
            requestOptions.skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE);
        }
        if (type != null) {
            // radius is in dp here, so 8 yields the same radius that loadImageRounded uses.
            int cornerRadius = DensityUtils.dp2px(App.getInstance(), radius);
            requestOptions.transform(new GlideRoundedCornersTransform(cornerRadius, type));
        }
        if (override) {
            requestOptions.override(width, height);
        }
        if (isActivityAlive(activity)) {
            Glide.with(activity)
                    .load(path)
                    .apply(requestOptions)
                    .into(iv);
        }

    }

    public static void loadImageRoundedNoDefault(final Activity activity, String path, ImageView iv, boolean isCache, GlideRoundedCornersTransform.CornerType type, boolean override, int width, int height) {
        // Same steps as loadImageRoundedWithRadius with 8 dp, and like it, sets no placeholder or
        // error image.
        RequestOptions requestOptions = new RequestOptions()
                .priority(Priority.HIGH);
        requestOptions.skipMemoryCache(!isCache);
        requestOptions.diskCacheStrategy(isCache ? DiskCacheStrategy.RESOURCE : DiskCacheStrategy.NONE);
        if (type != null) {
            int cornerRadius = DensityUtils.dp2px(App.getInstance(), 8);
            requestOptions.transform(new GlideRoundedCornersTransform(cornerRadius, type));
        }
        if (override) {
            requestOptions.override(width, height);
        }
        if (isActivityAlive(activity)) {
            Glide.with(activity)
                    .load(path)
                    .apply(requestOptions)
                    .into(iv);
        }

    }

    public static void loadImageFromFragment(final Fragment fragment, String path, ImageView iv, int radius) {
        // getActivity is null when the fragment is detached. isActivityAlive then turns the load
        // into a no-op.
        final Activity activity = fragment.getActivity();
        loadImageWithRadius(activity, path, iv, radius);
    }

    public static void loadImageWithRadius(final Activity activity, String path, ImageView iv, int radius) {
        // The default drawable serves as both the placeholder and the error image.
        loadImageWithRadiusAndPlaceholder(activity, path, iv, radius, R.mipmap.ic_default);
    }

    public static void loadImageWithRadiusAndPlaceholder(final Activity activity, String path, ImageView iv, int radius, int placeholder) {
        RequestOptions requestOptions = new RequestOptions()
                .priority(Priority.HIGH);
        // The same drawable shows while loading and after a failure.
        requestOptions.placeholder(placeholder);
        requestOptions.error(placeholder);

        requestOptions
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE);

        int cornerRadius = DensityUtils.dp2px(App.getInstance(), radius);
        // All four corners are always rounded. Callers that need other corner types use
        // loadImageRoundedWithRadius.
        requestOptions.transform(new GlideRoundedCornersTransform(cornerRadius, GlideRoundedCornersTransform.CornerType.ALL));
        if (isActivityAlive(activity)) {
            Glide.with(activity)
                    .load(path)
                    .apply(requestOptions)
                    .into(iv);
        }

    }

    public static void loadCircleImage(String path, ImageView iv) {
        // Glide.with(View) ties the request to the lifecycle of whatever hosts the view, so this
        // variant needs no activity and makes no alive check.
        Glide.with(iv)
                .load(path)
                .apply(new RequestOptions()
                        .circleCrop())
                .into(iv);
    }

    /**
     * 获取缓存大小
     */
    public static String getDiskCacheSize() {
        try {
            // "image_manager_disk_cache" is the default folder name of Glide's internal disk cache
            // under the app cache directory.
            File uil = new File(App.getInstance().getCacheDir() + File.separator + "image_manager_disk_cache");
            return formatFileSize(calculateFolderSize(uil));
        } catch (Exception e) {
            e.printStackTrace();
            // A fixed failure text is returned in place of a size.
            return "获取失败";
        }
    }

    private static long calculateFolderSize(File f) {
        long size = 0;
        try {
            // listFiles returns null for a missing folder or a plain file. The loop then throws,
            // the catch prints it, and the size summed so far is returned, which is 0 for a
            // missing cache.
            File flist[] = f.listFiles();
            for (File aFlist : flist) {
                if (aFlist.isDirectory()) {
                    // Subfolders are summed recursively, so the total covers every file at any
                    // depth.
                    size = size + calculateFolderSize(aFlist);
                } else {
                    size = size + aFlist.length();
                }
            }
        }catch (Exception  e1) {
            e1.printStackTrace();
        }
        return size;
    }
    private static String formatFileSize(double fileS) {
        String fileSizeString = "";
        // Each step divides by 1024, and the first unit whose value stays below 1 at the next step
        // is used: 1536 bytes gives 1.5 KB, printed "1.50KB", and 3 MB gives "3.00MB".
        double kb = fileS / 1024;
        if (kb < 1) {
            // Below 1024 the raw double is concatenated as is, so 500 bytes print as "500.0B".
            fileSizeString = fileS + "B";
        } else {
            double mb = kb / 1024;
            if (mb < 1) {
                // The double goes through its decimal string, so setScale rounds half-up the value
                // as it prints.
                fileSizeString = new BigDecimal(Double.toString(kb)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB";
            } else {
                double gb = mb / 1024;
                if (gb < 1) {
                    fileSizeString = new BigDecimal(Double.toString(mb)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB";
                } else {
                    double tb = gb / 1024;
                    if (tb < 1) {
                        fileSizeString = new BigDecimal(Double.toString(gb)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";
                    } else {
                        fileSizeString = new BigDecimal(tb).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "TB";
                    }
                }
            }

        }
        return fileSizeString;
    }

    public static boolean isActivityAlive(Context context) {
        if (context == null) {
            return false;
        }

        // Only an AppCompatActivity is checked for being destroyed or finishing. Null gives false,
        // and every other context, including a plain Activity, gives true.
        if (context instanceof AppCompatActivity) {
            if (((AppCompatActivity) context).isDestroyed() || ((AppCompatActivity) context).isFinishing()) {
                return false;
            }
        } else {
            return true;
        }
        return true;
    }

}
