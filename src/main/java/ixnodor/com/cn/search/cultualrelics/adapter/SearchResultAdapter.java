/*
 * Shows search results as cards with a picture, title, exhibit status, optional dynasty and
 * location, and an audio click count. Tapping a card asks the SearchCallback for the detail view
 * by the result's sid. Results lacking a supplied image get a button that opens
 * PublicGatherActivity prefilled from that result. Picture height comes from the result's pixel
 * size, so the picture fills the card width at its own aspect ratio.
 */
package ixnodor.com.cn.search.cultualrelics.adapter;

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
import ixnodor.com.cn.search.ui.SearchCallback;
import ixnodor.com.cn.utils.IxnodorUtils;
import ixnodor.com.cn.utils.FormatUtils;
import ixnodor.com.cn.utils.GlideUtils;
import ixnodor.com.cn.utils.TextViewUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.ScreenUtils;

import java.util.List;

public class SearchResultAdapter extends RecyclerView.Adapter<SearchResultAdapter.Holder> {

    /**
     * Supplies the activity used for inflating and image loading, and receives detail requests.
     */
    SearchCallback fragment;
    /**
     * Read on every bind and count; the caller owns the list and must notify the adapter after
     * changing it.
     */
    List<PaintResult> results;

    /**
     * Half of the screen width after two 16 margins; for 1080 that gives (1080-32)/2 = 524.
     */
    int itemWidth = (ScreenUtils.getScreenWidth() - 16 - 16) / 2;

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        bindHolder(holder, position);
    }

    public SearchResultAdapter(SearchCallback fragment, List<PaintResult> results) {
        this.fragment = fragment;
        this.results = results;
    }

    public Holder createHolder(ViewGroup parent, int viewType) {
        // Inflated with the parent for layout parameters but not attached, as RecyclerView
        // requires.
        return new Holder(LayoutInflater.from(fragment.getActivity()).inflate(R.layout.item_cultural_relics, parent, false));
    }

    public void bindHolder(final Holder holder, int position) {
        final int pos = position;
        PaintResult item = results.get(position);
        holder.tvName.setText(item.getTitle());
        // Status 0 gets the first label; any other value gets the second.
        String exhing = item.getExhibit_status()==0?"在展":"馆藏";
        holder.tvExhing.setText(exhing);
        // INVISIBLE rather than GONE keeps the sign's space, so the card layout does not shift
        // between results.
        holder.ivAISign.setVisibility(item.isSupport_a_i()?View.VISIBLE:View.INVISIBLE);
        holder.itemView.setOnClickListener(v -> onDetailClick(pos,v));
        TextViewUtils.setTextOrHide(holder.tvLocation,item.getLocation());
        TextViewUtils.setTextOrHide(holder.tvDynasty,item.getDynasty());

        // A zero count hides the count and its divider but keeps their space; otherwise
        // FormatUtils shortens the count.
        if (item.getAudio_click_count() == 0){
            holder.tvClickCount.setVisibility(View.INVISIBLE);
            holder.viewDiv.setVisibility(View.INVISIBLE);
        }else{
            holder.tvClickCount.setVisibility(View.VISIBLE);
            holder.viewDiv.setVisibility(View.VISIBLE);
            holder.tvClickCount.setText(FormatUtils.formatCountShort(item.getAudio_click_count()));
        }

        // The capture button shows only when image_supplement is 0.
        if (item.getImage_supplement() == 0){
            holder.tvTakePic.setVisibility(View.VISIBLE);
            holder.tvTakePic.setOnClickListener(v -> onTakePicClick(pos,v));
        }else {
            holder.tvTakePic.setVisibility(View.GONE);
        }

        int w = item.getPixel_width();
        int h = item.getPixel_height();
        // Both branches give about h * itemWidth / w. With itemWidth 524, a 400x600 image gives a
        // rate of 1.31 and a height of 786. A 1048x800 image gives a rate of 2.0 and a height of
        // 400.
        if (w != 0 && h != 0){
            int imgH = 0;
            if (itemWidth >= w){
                // 原图比条目窄，要放大至条目宽度
                float zoomRate = itemWidth * 1.0f/w;
                imgH = (int) (h * zoomRate);
            }else {
                // 原图比条目宽，要缩小至条目宽度
                float zoomRate = w * 1.0f/itemWidth;
                imgH = (int) (h / zoomRate);
            }
            GlideUtils.loadImageRoundedWithRadius(fragment.getActivity(), IxnodorUtils.getFileUrl(item.getSmall_url()),
                    holder.ivImage,true,GlideRoundedCornersTransform.CornerType.TOP, 4,true,itemWidth,imgH);
        }else{
            GlideUtils.loadImageRounded(fragment.getActivity(), IxnodorUtils.getFileUrl(item.getSmall_url()),
                    holder.ivImage, true, GlideRoundedCornersTransform.CornerType.TOP,false, itemWidth, itemWidth);

        }
    }

    private void onDetailClick(int pos, View view) {
        // pos is the index captured at bind time.
        fragment.showDetail(results.get(pos).getSid());
    }

    private void onTakePicClick(int pos, View view) {
        openGatherPage(pos);
    }

    /**
     * The gather page gets type "1", the result's sid and a name of location-title, or just the
     * title when the location is null or empty. For location Hall 3 and title Ding, the name is
     * Hall 3-Ding.
     */
    private void openGatherPage(int position) {
        PaintResult item = results.get(position);
        ArtworkNoPicture artworkNoPicture = new ArtworkNoPicture();
        artworkNoPicture.type = "1";
        StringBuffer buffSrc = new StringBuffer();
        if (!TextUtils.isEmpty(item.getLocation())){
            buffSrc.append(item.getLocation());
            buffSrc.append("-");
        }
        buffSrc.append(item.getTitle());
        artworkNoPicture.name = buffSrc.toString();
        artworkNoPicture.sid = item.getSid();
        PublicGatherActivity.start(fragment.getActivity(),artworkNoPicture);
    }

    @Override
    public int getItemCount() {
        return results.size();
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
