/*
 * Lays out PaintResult records as two-column cards, each with an image, a title, an exhibit state,
 * a dynasty, a location, an optional listen count and an optional button for supplying a picture.
 * bindHolder fills a card from the item at its position and sizes the image height so the source
 * aspect ratio is kept at the computed column width. Card taps go to the registered
 * OnItemClickListener. Picture-button taps build an ArtworkNoPicture and open PublicGatherActivity
 * with it.
 */
package ixnodor.com.cn.H5.adpater;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ixnodor.com.cn.R;
import ixnodor.com.cn.custom.transformer.GlideRoundedCornersTransform;
import ixnodor.com.cn.detector.model.PaintResult;
import ixnodor.com.cn.gather.activity.PublicGatherActivity;
import ixnodor.com.cn.model.ArtworkNoPicture;
import ixnodor.com.cn.utils.IxnodorUtils;
import ixnodor.com.cn.utils.FormatUtils;
import ixnodor.com.cn.utils.GlideUtils;
import ixnodor.com.cn.utils.TextViewUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.ScreenUtils;

import java.util.List;

/**
 * 文物列表的adapter
 */
public class CultureV3Adapter extends RecyclerView.Adapter<CultureV3Adapter.Holder> {

    Activity activity;
    List<PaintResult> items;
    OnItemClickListener listener;
    /**
     * Column width is half the screen width after removing 32 pixels of margin, so a 1080-pixel
     * screen gives (1080 - 32) / 2 = 524.
     */
    int itemWidth = (ScreenUtils.getScreenWidth() - (16 * 2))/2;


    //方便给里面的控件加监听
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    @Override
    public CultureV3Adapter.Holder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return createHolder(viewGroup, viewType);
    }

    @Override
    public void onBindViewHolder(CultureV3Adapter.Holder holder, int position) {
        bindHolder(holder, position);
    }

    public CultureV3Adapter(Activity activity, List<PaintResult> items) {
        this.activity = activity;
        this.items = items;
    }

    public void setItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }


    public Holder createHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(activity).inflate(R.layout.item_cultural_relics, parent, false));
    }

    public void bindHolder(Holder holder, int position) {
        PaintResult item = items.get(position);
        holder.tvName.setText(item.getTitle());
        // An exhibit status of 0 selects the first label, and any other value selects the second.
        holder.tvExhing.setText(item.getExhibit_status() == 0 ? "在展" : "馆藏");
        // INVISIBLE keeps the AI badge's space in the layout, so the card layout does not shift
        // whether or not the badge is shown.
        holder.ivAISign.setVisibility(item.isSupport_a_i() ? View.VISIBLE : View.INVISIBLE);
        holder.itemView.setOnClickListener(v -> {
            //item点击
            onCardClick(position, v);
        });
        //设置地点 朝代
        TextViewUtils.setTextOrHide(holder.tvLocation, item.getLocation());
        TextViewUtils.setTextOrHide(holder.tvDynasty, item.getDynasty());
        // A count of zero hides both the number and its divider while keeping their space. Any
        // other count is shortened by FormatUtils.formatCountShort.
        if (item.getAudio_click_count() == 0) {
            holder.tvClickCount.setVisibility(View.INVISIBLE);
            holder.viewDiv.setVisibility(View.INVISIBLE);
        } else {
            //点击上方的观看数字
            holder.tvClickCount.setVisibility(View.VISIBLE);
            holder.viewDiv.setVisibility(View.VISIBLE);
            holder.tvClickCount.setText(FormatUtils.formatCountShort(item.getAudio_click_count()));
        }
        //是否是补图
        if (item.getImage_supplement() == 0) {
            holder.tvTakePic.setVisibility(View.VISIBLE);
            holder.tvTakePic.setOnClickListener(v -> {
                onTakePicClick(position, v);
            });
        } else {
            holder.tvTakePic.setVisibility(View.GONE);
        }

        //获得图片的宽度高度
        int pixel_width = item.getPixel_width();
        int pixel_height = item.getPixel_height();

        // When either dimension is 0 no ratio can be taken, so the else branch loads the image as
        // an itemWidth square.
        if (pixel_width != 0 && pixel_height != 0) {

           //  根据图片的宽高比例，按照itemWidth计算图片控件的高度
            int imageHeight;
            // Both branches scale pixel_height by itemWidth / pixel_width. A 400x600 image in a
            // 524 column gives a ratio of 1.31 and a height of 786, and a 1048x800 image gives a
            // ratio of 2.0 and a height of 400.
            if(itemWidth >= pixel_width){
                float ratio  = (float)itemWidth * 1/pixel_width;
                imageHeight = (int) (pixel_height * ratio);
            }else {
                float ratio = (float)pixel_width * 1/itemWidth ;
                imageHeight = (int) (pixel_height / ratio);
            }


            // Only the height is changed because the width is left to the layout. The same
            // itemWidth and imageHeight are passed to Glide as the target size.
            ViewGroup.LayoutParams params = holder.ivImage.getLayoutParams();
            //宽是自适应，就只改高度了
            params.height = imageHeight;
            GlideUtils.loadImageRoundedWithRadius(activity,
                    IxnodorUtils.getFileUrl(item.getSmall_url()),
                    holder.ivImage,
                    true,
                    GlideRoundedCornersTransform.CornerType.TOP,
                    4,
                    true,
                    itemWidth,
                    imageHeight);
        } else {
            //图片的宽高没有数据，则按照我假定的大小进行显示 按长宽一样计算
            GlideUtils.loadImageRounded(activity,
                    IxnodorUtils.getFileUrl(item.getSmall_url()),
                    holder.ivImage,
                    true,
                    GlideRoundedCornersTransform.CornerType.TOP,
                    false,
                    itemWidth,
                    itemWidth);
        }
    }

    private void onCardClick(int position, View view) {
        if (listener != null) {
            listener.onItemClick(position);
        }
    }

    private void onTakePicClick(int position, View v) {
        openGatherPage(position);
    }

    //跳入补图页面
    private void openGatherPage(int position) {
        PaintResult result = items.get(position);
        ArtworkNoPicture paint = new ArtworkNoPicture();
        paint.type = "1";
        // The name is built as location, a dash, then title, or just the title when the location
        // is empty. For location A and title B it becomes A-B.
        StringBuffer sb = new StringBuffer();
        //字符串拼接
        if (!TextUtils.isEmpty(result.getLocation())) {
            sb.append(result.getLocation());
            sb.append("-");
        }
        sb.append(result.getTitle());
        paint.name = sb.toString();
        paint.sid = result.getSid();
        PublicGatherActivity.start(activity, paint);
    }

    @Override
    public int getItemCount() {
        // Unlike CultureAdapter, items must be non-null here, because size() is called directly.
        return items.size();
    }


    static class Holder extends RecyclerView.ViewHolder {
        @BindView(R.id.ivImage)
        ImageView ivImage;
        @BindView(R.id.ivAISign)
        ImageView ivAISign;
        @BindView(R.id.tvClickCount)
        TextView tvClickCount;
        @BindView(R.id.viewDiv)
        View viewDiv;
        @BindView(R.id.tvExhing)
        TextView tvExhing;
        @BindView(R.id.tvName)
        TextView tvName;
        @BindView(R.id.tvDynasty)
        TextView tvDynasty;
        @BindView(R.id.tvLocation)
        TextView tvLocation;
        @BindView(R.id.tvTakePic)
        TextView tvTakePic;

        public Holder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
