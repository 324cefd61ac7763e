/*
 * Shows a list of Artlot records, one row per item, each with four photo slots (main, sign, detail
 * and video) and a reject-reason panel. onCreateViewHolder inflates the row and onBindViewHolder
 * fills it through bindGatherHolder. That method resets every slot, walks the item's photo list by
 * type and stores each photo's list index as the tag of its slot's image and text views. Click
 * handlers read those tags back: image clicks open a preview or play the video, and text clicks
 * open GatherMainActivity for the tagged photo, or for a new empty photo of the slot's type when
 * the tag is null. readOnly is used only when starting the preview screen.
 */
package ixnodor.com.cn.gather.activity;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import ixnodor.com.cn.R;
import ixnodor.com.cn.detector.activity.ViewBigPictureActivity;
import ixnodor.com.cn.model.Artlot;
import ixnodor.com.cn.model.Photo;
import ixnodor.com.cn.utils.GlideUtils;
import ixnodor.com.cn.utils.ImageUtils;
import ixnodor.com.cn.utils.IntentUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class GatherListAdapter extends RecyclerView.Adapter {

	/**
	 * Passed to both preview launches. It is set only by the three-argument constructor and is
	 * false otherwise.
	 */
	protected boolean readOnly = false;
    /**
     * Formats each item's create time for the name line; one instance is shared by every bind.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createGatherHolder(parent, viewType);
	};

    @Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		bindGatherHolder((GatherHolder) holder, position);
	};

    /**
     * The constructor stores the passed list itself, not a copy. getItemCount and every click
     * handler index into it by adapter position.
     */
    private List<Artlot> artlots;
    private FragmentActivity activity;

    public GatherListAdapter(List<Artlot> activities, FragmentActivity activity) {
        this.artlots = activities;
        this.activity = activity;
    }
    public GatherListAdapter(List<Artlot> activities,
                             FragmentActivity activity,boolean readOnly) {
        this.artlots = activities;
        this.activity = activity;
        this.readOnly = readOnly;
    }

    public GatherHolder createGatherHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_gather_info, parent, false);
        return new GatherHolder(view);
    }

    /**
     * The name line is position+1, the id and the create time, e.g. position 0 with id 57 gives
     * "1.57 (yyyy-MM-dd HH:mm:ss)" with the time filled in. When several photos share a type, the
     * last matching one in the list sets that slot's tags.
     */
    public void bindGatherHolder(GatherHolder holder, final int position) {
        holder.tvName.setText((position + 1) + "." + artlots.get(position).getId() + " ("+ dateFormat.format(artlots.get(position).getCreateTime())+")");
        //显示拒绝原因
        int status = artlots.get(position).getStatus();
        // Status -2 shows the reject reason panel; any other status hides it, so a recycled row
        // does not keep the panel from a previous row.
        if (status==-2){
            holder.lyRejectReason.setVisibility(View.VISIBLE);
            // 将原来的 reason 替换为 4 个字的 reason

            String reason = artlots.get(position).getRejectReason();
            if (reason != null && reason.contains("无效展品")) {
                reason = "无效展品"; // 直接设置为固定的4个字
            }
            holder.tvRejectReason.setText(reason);
        } else {
            holder.lyRejectReason.setVisibility(View.GONE);
        }


        // All four capture labels are hidden first, then shown only for status 0 or above. For
        // other statuses they stay hidden unless updateVisibility, called per photo below, changes
        // them.
        holder.tvMain.setVisibility(View.GONE);
        holder.tvSign.setVisibility(View.GONE);
        holder.tvVideo.setVisibility(View.GONE);
        holder.tvMore.setVisibility(View.GONE);

        if (artlots.get(position).getStatus() >= 0) {
            holder.tvMain.setVisibility(View.VISIBLE);
            holder.tvSign.setVisibility(View.VISIBLE);
            holder.tvVideo.setVisibility(View.VISIBLE);
            holder.tvMore.setVisibility(View.VISIBLE);
        }else if (artlots.get(position).getStatus() == -1) {
            holder.tvMain.setVisibility(View.GONE);
            holder.tvSign.setVisibility(View.GONE);
            holder.tvVideo.setVisibility(View.GONE);
            holder.tvMore.setVisibility(View.GONE);
        }
        List<Photo> photos = artlots.get(position).getPhotoList();
        List<Photo> morePhotos = new ArrayList<>();
        GlideUtils.loadImageNoCache(activity, "", holder.ivMain);
        GlideUtils.loadImageNoCache(activity, "", holder.ivSign);
        GlideUtils.loadImageNoCache(activity, "", holder.ivMore);
        GlideUtils.loadImageNoCache(activity, "", holder.ivVideo);
        // Clear index tags left over from the recycled holder.
        holder.ivMain.setTag(null);
        holder.tvMain.setTag(null);
        holder.ivSign.setTag(null);
        holder.tvSign.setTag(null);
        holder.ivMore.setTag(null);
        holder.tvMore.setTag(null);
        holder.ivVideo.setTag(null);
        holder.tvVideo.setTag(null);

        // Counts type-2 photos for the label below, e.g. three detail photos show "3张" and none
        // shows "0张".
        int moreCount = 0;
        for (int i = 0; i < photos.size(); i++) {
            Photo photo = photos.get(i);
            if (1 == photos.get(i).getType()) {
                // 主图
                loadPhotoInto(photo, holder.ivMain);
                holder.ivMain.setTag(i);
                holder.tvMain.setTag(i);
                updateVisibility(holder.tvMain, position, photo);
            }
            if (photos.get(i).getType()== 0) {
                // 落款图
                loadPhotoInto(photo, holder.ivSign);
                holder.ivSign.setTag(i);
                holder.tvSign.setTag(i);
                updateVisibility(holder.tvSign, position, photo);
            }
            if (2 == photos.get(i).getType()) {
                // 细节图
                loadPhotoInto(photo, holder.ivMore);
                holder.ivMore.setTag(i);
                holder.tvMore.setTag(i);
                morePhotos.add(photos.get(i));
                moreCount++;
                updateVisibility(holder.tvMore, position, photo);
            }
            if (3 == photos.get(i).getType()) {
                // 视频
                if (!TextUtils.isEmpty(photo.getUrl()) && ImageUtils.getCachedFile(photo.getUrl())!=null) {
                    // The thumbnail comes from getArtlotVideo for the whole item, not from this
                    // photo's URL.
                    File localFile = ImageUtils.getArtlotVideo(artlots.get(position));
                    if (localFile != null) {
                        GlideUtils.loadFile(activity, localFile, holder.ivVideo);
                    }
                    holder.ivVideo.setTag(i);
                    holder.tvVideo.setTag(i);
                }
                updateVisibility(holder.tvVideo, position, photo);
            }
        }
        holder.tvMoreCount.setText("" + moreCount + "张");
        // Each listener captures the bound position and this bind's morePhotos list. Rebinding the
        // holder replaces every listener.
        holder.ivMain.setOnClickListener(v -> {
             previewMainPhoto(position,v);
        });
        holder.ivSign.setOnClickListener(v -> {
           previewSignPhoto(position,v);
        });
        holder.ivMore.setOnClickListener(v -> {
            previewMorePhotos(morePhotos,v);
        });
        holder.ivVideo.setOnClickListener(v -> {
            openVideo(position,v);
        });

        holder.tvMain.setOnClickListener(v -> {
           captureMain(position,v);
        });
        holder.tvSign.setOnClickListener(v -> {
            captureSign(position,v);
        });
        holder.tvVideo.setOnClickListener(v -> {
            captureVideo(position,v);
        });

        holder.tvMore.setOnClickListener(v -> {
            captureMore(position,morePhotos,v);
        });

    }

    /**
     * Opens the photo at the index stored in the view's tag; a null or out-of-range tag does
     * nothing. ivMain is tagged only for type-1 photos.
     */
    private void previewMainPhoto(int position, View v) {
        if (isValidTag(position, v)) {
            previewPhoto(artlots.get(position).getPhotoList().get((Integer) v.getTag()));
        }
    }

    private void previewSignPhoto(int position, View v) {
        if (isValidTag(position, v)) {
            previewPhoto(artlots.get(position).getPhotoList().get((Integer) v.getTag()));
        }
    }

    /**
     * The tag only signals that at least one detail photo was bound; the photos shown come from
     * morePhotos.
     */
    private void previewMorePhotos(List<Photo> morePhotos, View v) {
        if (v.getTag() != null) {
            if ((int) v.getTag() >= 0) {
                // 加载更多图片
                previewPhotos(morePhotos);
            }
        }
    }

    /**
     * Plays the cached file of the tagged photo. The file is looked up again here, so if the cache
     * no longer has it, the click does nothing.
     */
    private void openVideo(int position, View v) {
        if (v.getTag() != null) {
            if ((int) v.getTag() >= 0) {
                int tag = (int) v.getTag();
                List<Photo> photos = artlots.get(position).getPhotoList();
                if (tag < photos.size()) {
                    File video = ImageUtils.getCachedFile(photos.get(tag).getUrl());
                    if (video == null) {
                        return;
                    }
                    IntentUtils.playVideo(activity, video.getAbsolutePath());
                }
            }
        }
    }

    /**
     * Text clicks map each slot to a photo type: main 1, sign 0, video 3. The detail slot goes
     * through captureMore instead.
     */
    private void captureMain(int position, View v) {
        openCapture(position, v, 1);
    }

    private void captureSign(int position, View v) {
        openCapture(position, v, 0);
    }

    private void captureVideo(int position, View v) {
        openCapture(position, v, 3);
    }

    /**
     * Ignores the tag. It opens the last collected detail photo (e.g. the third of three), or a
     * new empty type-2 photo tied to the item id when the list is empty.
     */
    private void captureMore(int position, List<Photo> morePhotos, View v) {
        Artlot artlot = artlots.get(position);
        if (morePhotos.size() > 0) {
            Photo photo = morePhotos.get(morePhotos.size() - 1);
            GatherMainActivity.start(activity, artlot, photo);
        } else {
            Photo photo = new Photo();
            photo.setType(2);
            photo.setA_id(artlot.getId());
            photo.setUrl("");
            GatherMainActivity.start(activity, artlot, photo);
        }
    }

    /**
     * The tag must be a non-null Integer in [0, photo count), with the count read from the item's
     * current photo list.
     */
    private boolean isValidTag(int position, View v) {
        return (v.getTag() != null) && ((Integer) v.getTag() >= 0) && ((Integer) v.getTag() < artlots.get(position).getPhotoList().size());
    }

    /**
     * A URL without "http" anywhere in it is treated as an offline file: the local file is used
     * when it exists, otherwise the temp file for the same URL. Remote URLs are loaded only for
     * main (1) and sign (0) photos, so remote detail and video photos load nothing here.
     */
    private void loadPhotoInto(Photo photo, ImageView imageView) {
        if(photo == null){
            return;
        }
        if(photo.getUrl() == null){
            return;
        }

        if (!photo.getUrl().contains("http")) {
            //不包含http字符，只可能是离线图片
            if(ImageUtils.getLocalFile(photo.getUrl()) != null
                    && ImageUtils.getLocalFile(photo.getUrl()).exists()){
                GlideUtils.loadFile(activity, ImageUtils.getLocalFile(photo.getUrl()), imageView);
            }else{
                GlideUtils.loadFile(activity, ImageUtils.getTempFile(photo.getUrl()), imageView);
            }

        } else {
            if(photo.getType() == 1
                    || photo.getType() == 0){
                GlideUtils.loadImage(activity,photo.getUrl(),imageView);
            }

        }

    }

    /**
     * Three cases. On an item with status -2, a photo whose status is not -2 makes the label
     * INVISIBLE, so it keeps its space. When both the photo and the item are -1, the label becomes
     * GONE. Every other case, including a null photo status, makes it VISIBLE. A detail (type 2)
     * label that is already VISIBLE is left alone, so among several detail photos one that shows
     * the label keeps it shown.
     */
    private void updateVisibility(TextView tv, int position, Photo photo) {
        if (photo.getStatus() != null && photo.getStatus() != -2 && artlots.get(position).getStatus() == -2) {

            if(photo.getType() != null && photo.getType() == 2 && tv.getVisibility()==View.VISIBLE ){
                return;
            }
            tv.setVisibility(View.INVISIBLE);

        } else if (photo.getStatus() != null && photo.getStatus()==-1 && artlots.get(position).getStatus() ==-1){
            tv.setVisibility(View.GONE);
        } else {

            if(photo.getType() != null && photo.getType() == 2 && tv.getVisibility()==View.VISIBLE ){
                return;
            }
            tv.setVisibility(View.VISIBLE);

        }
    }

    /**
     * A tag within range opens that existing photo. A null or negative tag opens a new empty photo
     * of the given type for the item. A tag at or past the end of the list opens nothing.
     */
    private void openCapture(int position, View v, int type) {
        Artlot artlot = artlots.get(position);
        if (v.getTag() != null && (int) v.getTag() >= 0) {
            if ((int)v.getTag()<=artlot.getPhotoList().size()-1) {
                Photo photo =artlot.getPhotoList().get((int)v.getTag());
                GatherMainActivity.start(activity, artlot, photo);
            }
        } else {
            Photo photo = new Photo();
            photo.setType(type);
            photo.setA_id(artlot.getId());
            photo.setUrl("");
            GatherMainActivity.start(activity, artlot, photo);
        }
    }

    /**
     * Only type-2 photos are forwarded, in list order; a null or empty list opens nothing.
     */
    private void previewPhotos(List<Photo> morePhotos) {
        if (morePhotos != null && morePhotos.size() != 0) {
            ArrayList<Photo> photoList = new ArrayList<>();
            for (int i = 0; i < morePhotos.size(); i++) {
                if (morePhotos.get(i).getType() == 2) {
                    photoList.add(morePhotos.get(i));
                }
            }
            ViewBigPictureActivity.startWithPhotos(activity, 999, photoList,readOnly);
        }
    }

    private void previewPhoto(Photo photo) {
        ViewBigPictureActivity.startWithPhoto(activity, 999, photo,readOnly);
    }

    @Override
    public int getItemCount() {
        return artlots.size();
    }

   /**
    * ButterKnife.bind fills the annotated fields from itemView when the holder is created.
    */
   class GatherHolder extends RecyclerView.ViewHolder {
       @BindView(R.id.tvName)
       TextView tvName;
       @BindView(R.id.ivSign)
       ImageView ivSign;
       @BindView(R.id.ivMain)
       ImageView ivMain;
       @BindView(R.id.ivMore)
       ImageView ivMore;
       @BindView(R.id.ivVideo)
       ImageView ivVideo;
       @BindView(R.id.tvSign)
       TextView tvSign;
       @BindView(R.id.tvMore)
       TextView tvMore;
       @BindView(R.id.tvVideo)
       TextView tvVideo;
       @BindView(R.id.tvMain)
       TextView tvMain;
       @BindView(R.id.tvMoreCount)
       TextView tvMoreCount;
       @BindView(R.id.lyReject)
       LinearLayout lyRejectReason;
       @BindView(R.id.tvReason)
       TextView tvRejectReason;

        public GatherHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
