/*
 * Feeds a ViewPager of zoomable photo pages, in one of two modes picked by whether a Photo list is
 * supplied. Without photos it just shows the given paths or URLs through Glide, with caching on.
 * With photos, caching is switched off and images load from the local file when it exists.
 * Otherwise it downloads the bitmap, saves it to a path built from the photo's artlot, and writes
 * that path back into both imagePaths and the stored Photo. In crop mode 1 a crop button opens
 * PhotoCropDialog; a saved crop overwrites the photo's file, marks the photo and its artlot
 * updated, and sets GatherListActivity.pending. Tapping a page finishes a ViewBigPictureActivity.
 */
package ixnodor.com.cn.detector.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import ixnodor.com.cn.R;
import ixnodor.com.cn.base.BaseActivity;
import ixnodor.com.cn.custom.TouchImageView;
import ixnodor.com.cn.detector.activity.ViewBigPictureActivity;
import ixnodor.com.cn.gather.activity.GatherListActivity;
import ixnodor.com.cn.gather.fragment.PhotoCropDialog;
import ixnodor.com.cn.model.Artlot;
import ixnodor.com.cn.model.Photo;
import ixnodor.com.cn.utils.IxnodorUtils;
import ixnodor.com.cn.utils.FileUtils;
import ixnodor.com.cn.utils.ImageUtils;
import ixnodor.com.cn.utils.helper.ArtDatabase;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PictureViewPagerAdapter extends PagerAdapter {
    private List<String> imagePaths;
    /**
     * A value of 1 shows the crop button on each page; any other value leaves it hidden.
     */
    int cropMode;

    private List<View> pageViews;

    private List<Photo> photos;

    private BaseActivity activity;

    public PictureViewPagerAdapter(BaseActivity activity, List<View> views, List<String> images, List<Photo> photos,int cropMode) {
        this.activity = activity;
        pageViews = views;
        imagePaths = images;
        this.photos = photos;
        this.cropMode = cropMode;
    }

    /**
     * Display-only mode: activity and photos stay null and cropMode is 0, so no cropping or saving
     * can happen.
     */
    public PictureViewPagerAdapter(List<View> views, List<String> images) {
        pageViews = views;
        imagePaths = images;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        if (pageViews != null) {
            return pageViews.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        View pageView = pageViews.get(position);
        TouchImageView image = pageView.findViewById(R.id.mTouchImageView);

        RequestOptions options = new RequestOptions()
                .placeholder(R.mipmap.ic_default);
        String url = imagePaths.get(position);
        IxnodorUtils.logNoop("" + url);
        // The no-photo path allows memory and disk caching, because the images are not rewritten
        // here.
        if (photos == null) {
            options.skipMemoryCache(false);
            options.diskCacheStrategy(DiskCacheStrategy.RESOURCE);

            Glide.with(container.getContext())
                    .load(imagePaths.get(position))
                    .apply(options)
                    .into(image);
        } else {
            // Caching is off for photos, because a crop rewrites the file at the same path and a
            // cached copy would hide the change. The same options are later reused for the reload
            // after a crop.
            options.skipMemoryCache(true);
            options.diskCacheStrategy(DiskCacheStrategy.NONE);
            if (cropMode==1) {
                TextView tvCrop = pageView.findViewById(R.id.tvCrop);
                tvCrop.setVisibility(View.VISIBLE);
                // The lambda captures this page's view and options, so the crop button acts on the
                // photo at the position of the page it sits on.
                tvCrop.setOnClickListener(v -> cropImage(container, position, image, options));
            }
            if (new File(url).exists()) {
                Glide.with(container.getContext())
                        .load(imagePaths.get(position))
                        .apply(options)
                        .into(image);
            } else {
                if(photos==null) {
                    Glide.with(container.getContext())
                            .load(imagePaths.get(position))
                            .apply(options)
                            .into(image);
                }else {
                    // Downloads the remote image as a bitmap, so it can be saved locally before it
                    // is shown.
                    Glide.with(container.getContext()).asBitmap().load(imagePaths.get(position))
                            .apply(options).into(new SimpleTarget() {
                        @Override
                        public void onResourceReady(Object resource, Transition transition) {
                            onBitmapReady((Bitmap) resource, transition);
                        }
                        public void onBitmapReady(Bitmap bitmap,
                                                  Transition transition) {
                            if (photos != null) {
                                Photo temp = photos.get(position);
                                // The local path is built from the owning artlot's exhibit id and
                                // the photo's id, type and index. That artlot must exist in the
                                // database, and once saved the page and the Photo both point at
                                // the local file.
                                int art_serial = ArtDatabase.getInstance().getArtlotById(temp.getA_id()).getExhibitId();
                                String path = ImageUtils.buildPhotoPath(art_serial, temp.getA_id(), temp.getType(), temp.getIndex());
                                ImageUtils.saveBitmap(path, 100, bitmap);
                                // Swapping in the local path means a later instantiateItem for
                                // this page takes the file branch and does not download again.
                                imagePaths.set(position,ImageUtils.getImageFile(path).getAbsolutePath());
                                temp.setUrl(path);
                                photos.set(position, temp);
                                ArtDatabase.getInstance().savePhoto(temp);

                                View view = pageViews.get(position);
                                IxnodorUtils.logNoop("网络下载驳回图片onResourceReady");
                            }
                            // The bitmap is set by hand here, because this load goes to a custom
                            // target and not straight into the view.
                            if (pageView!=null && pageView.getContext()!=null) {
                                TouchImageView image = pageView.findViewById(R.id.mTouchImageView);
                                image.setImageBitmap(bitmap);
                            }
                        }
                    });
                }
            }
        }

        pageView.setOnClickListener(v -> finishViewer(container, v));
        container.addView(pageView, 0);
        return pageViews.get(position);
    }

    private static void finishViewer(ViewGroup container, View v) {
        // The check keeps page taps from closing other screens that host this adapter.
        if(container.getContext()!=null && container.getContext() instanceof ViewBigPictureActivity) {
            ((ViewBigPictureActivity) container.getContext()).finish();
        }
    }

    private void cropImage(ViewGroup container, int position, TouchImageView image,
                           RequestOptions options) {
        String path = imagePaths.get(position);
        // Only local files are cropped; a copy is kept in the temp file first
        if (path != null && !path.toLowerCase().contains("http")
                && FileUtils.copyFile(new File(path),
                    ImageUtils.getTempFile(photos.get(position).getUrl()))) {

            try {
                // Both callbacks capture position, so the saved crop and the temp-file cleanup
                // apply to the photo on the page the dialog was opened from.
                PhotoCropDialog photoCropDialog = PhotoCropDialog.newInstance(photos.get(position),
                        croppedImg -> saveCroppedBitmap(position,container,options,image,croppedImg),
                        v -> onDeleteClick(position, v), "", false);
                photoCropDialog.show(activity.getSupportFragmentManager(), "");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void saveCroppedBitmap(int position, ViewGroup container, RequestOptions options,
                                   TouchImageView image, Bitmap croppedImg) {
        // A null crop result changes nothing, so no file, database row or pending flag is touched.
        if (croppedImg!=null) {
            // The cropped bitmap overwrites the photo's own file at full quality, and the page
            // then reloads its path with the no-cache options so the new pixels appear.
            ImageUtils.saveBitmap(photos.get(position).getUrl(), 100, croppedImg);
            Glide.with(container.getContext())
                    .load(imagePaths.get(position))
                    .apply(options)
                    .into(image);
            // The photo's status is set to -3 and saved, and its artlot is passed to
            // updateArtlotStatus, so both records reflect the edit.
            GatherListActivity.pending = true;
            Photo photo = photos.get(position);
            photo.setStatus(-3);
            ArtDatabase.getInstance().saveUpdatedPhoto(photo);
            Artlot aLot = ArtDatabase.getInstance().getArtlotById(photo.getA_id());
            List<Artlot> list = new ArrayList<>();
            list.add(aLot);
            IxnodorUtils.updateArtlotStatus(list);
        }
    }

    private void onDeleteClick(int position,View view) {
        // Removes the temp file made for this photo before cropping and clears the pending flag
        // that a saved crop sets.
        ImageUtils.deleteTempFile(photos.get(position).getUrl());
        GatherListActivity.pending = false;
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }
}
