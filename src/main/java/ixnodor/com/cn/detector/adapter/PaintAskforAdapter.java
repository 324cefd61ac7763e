/*
 * Shows PaintAskfor items as images in a RecyclerView, sized for two columns. Each image keeps the
 * aspect ratio given by the item's width and height strings. onCreateViewHolder and
 * onBindViewHolder only delegate to createHolder and bindHolder. bindHolder sizes the ImageView
 * and then has Glide load the small image at exactly that size. Tapping an image looks up the item
 * at its current adapter position and opens its detail URL in GeneralWebActivity, using the stored
 * activity.
 */
package ixnodor.com.cn.detector.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import ixnodor.com.cn.H5.GeneralWebActivity;
import ixnodor.com.cn.R;
import ixnodor.com.cn.model.PaintAskfor;
import ixnodor.com.cn.network.ApiUrls;
import ixnodor.com.cn.utils.ScreenUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

public class PaintAskforAdapter extends RecyclerView.Adapter {
    private ArrayList<PaintAskfor> items;
    private Context context;
    private Activity activity;


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((PaintHolder) holder, position);
    }

    public PaintAskforAdapter(Context context, Activity activity, ArrayList<PaintAskfor> items) {
        this.context = context;
        this.activity = activity;
        this.items = items;
    }

    public PaintHolder createHolder(ViewGroup parent, int viewType) {
        return new PaintHolder(LayoutInflater.from(context).inflate(R.layout.fragment_contains_paint_item, parent, false));
    }

    public void bindHolder(PaintHolder holder, int pos) {

        // The cast needs the ImageView's layout params to be RecyclerView.LayoutParams, which
        // holds only when item_img is the item's root view. Otherwise a ClassCastException is
        // thrown.
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.image.getLayoutParams();

        // Height and width arrive as strings, and parsing throws NumberFormatException on null or
        // non-numeric values.
        int height1 = Integer.parseInt(items.get(pos).getHeight());
        Integer width1 = Integer.valueOf(items.get(pos).getWidth());

        // Two columns: half the screen width minus the margins
        int width = (int) (((ScreenUtils.getScreenWidth(context) * 1.0f - (6 * 6)) / 2));

        layoutParams.width = width;
        // The height is worked out in float. For example, on a 1080 px screen the width is (1080 -
        // 36) / 2 = 522, and a 400 wide by 600 high image gets 522 * 600 / 400 = 783.
        int height = (int) (1f * width * height1 / width1);
        layoutParams.height = height;
        holder.image.setLayoutParams(layoutParams);

        // RESOURCE disk caching together with override(width, height) lets Glide decode at the
        // laid-out size. R.mipmap.ic_default is shown when loading fails.
        RequestOptions options = new RequestOptions()
                .error(R.mipmap.ic_default)
                .priority(Priority.HIGH);
        options.diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        options.skipMemoryCache(false);
        Glide.with(context).load(items.get(pos).getSmall_url())
                .apply(options).override(width, height).into(holder.image);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Non-static so the click listener can read the adapter's items and activity.
     */
    public class PaintHolder extends RecyclerView.ViewHolder {
        private ImageView image;

        public PaintHolder(View view) {
            super(view);
            image = view.findViewById(R.id.item_img);
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read at click time rather than at bind time, so the click
                    // follows the item the holder shows now.
                    int clickPos = getAdapterPosition();
                    String url = ApiUrls.getPaintDetailUrl(items.get(clickPos).getPaint_sid());
                    GeneralWebActivity.startWithUrl(activity, url);
                }
            });
        }
    }
}
