/*
 * Shows recommendation results in a RecyclerView with two layouts. getItemViewType sends items
 * with a derivative type to the buy/ask layout and every other item to the recommend layout.
 * onCreateViewHolder inflates the layout matching that type, and onBindViewHolder fills the holder
 * by class. For recommend rows it picks a state label background and one of three field sets (lot,
 * exhibition, auction), and a tap opens the matching detail page. Buy/ask rows get a button that
 * offers to call the organization. The context is cast to Activity for image loading and for
 * starting screens, so it must be an Activity.
 */
package ixnodor.com.cn.detector.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ixnodor.com.cn.H5.GeneralWebActivity;
import ixnodor.com.cn.H5.UrlBuilder;
import ixnodor.com.cn.R;
import ixnodor.com.cn.detector.model.RecommandItem;
import ixnodor.com.cn.utils.DialogUtils;
import ixnodor.com.cn.utils.GlideUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

public class ResultRecommandAapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<RecommandItem> items;

    public ResultRecommandAapter(Context context, List<RecommandItem> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Edits the list given to the constructor in place, so that list must be mutable. If the
     * caller passes that same list, clear empties it first and the adapter ends up empty.
     */
    public void replaceItems(List<RecommandItem> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only type 1 gets the buy/ask layout. Type 2, or any other value, gets the recommend
        // layout.
        if (viewType == 1) {
            return new BuyAskHolder(LayoutInflater.from(context).inflate(R.layout.result_buy_item, parent, false));
        }
        return new Holder(LayoutInflater.from(context).inflate(R.layout.result_recommand_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RecommandItem item = this.items.get(position);
        ImageView ivIcon;
        // An empty url falls back to the img field for the thumbnail.
        String imgUrl = item.getUrl();
        if (TextUtils.isEmpty(imgUrl))
            imgUrl = item.getImg();
        int type = 0;
        if (holder instanceof Holder) {
            Holder h = (Holder) holder;
            ivIcon = h.ivIcon;
            h.tvShowName.setText(item.getTitle());
            h.tvLeftBottomType.setText(item.getReason());
            h.tvFlag.setText(item.getState());
            // The label background is chosen by substring and the checks run in order: "已结束"
            // (ended), then "即将开始" (upcoming), then "展览中" or "拍卖中" (in progress). A null, empty or
            // unmatched state uses label_pre, the same as upcoming.
            if (!TextUtils.isEmpty(item.getState()) && item.getState().contains("已结束")) {
                h.tvFlag.setBackgroundResource(R.drawable.label_finish);
            } else if (!TextUtils.isEmpty(item.getState()) && item.getState().contains("即将开始")) {
                h.tvFlag.setBackgroundResource(R.drawable.label_pre);
            } else if (!TextUtils.isEmpty(item.getState()) && (item.getState().contains("展览中") || item.getState().contains("拍卖中"))) {
                h.tvFlag.setBackgroundResource(R.drawable.label_going);
            } else {
                h.tvFlag.setBackgroundResource(R.drawable.label_pre);
            }
            // type: 1 = lot, 2 = exhibition, 3 = auction, 0 = none
            if (!TextUtils.isEmpty(item.getType().getLot())) {
                type = 1;
                h.ivItem1.setBackgroundResource(R.drawable.icon_lot);
                h.ivItem2.setBackgroundResource(R.drawable.icon_gujia);
                // INVISIBLE hides the third row for lots but still keeps its space in the layout.
                h.llItem3.setVisibility(View.INVISIBLE);

                h.tvItem1.setText(item.getLot_id());
                h.tvItem2.setText(item.getPrice());
                h.tvShowType.setText(item.getType().getLot());
            } else if (!TextUtils.isEmpty(item.getType().getExhibition())) {
                type = 2;
                h.ivItem1.setBackgroundResource(R.drawable.icon_time);
                h.ivItem2.setBackgroundResource(R.drawable.icon_place);
                h.llItem3.setVisibility(View.VISIBLE);
                h.ivItem3.setBackgroundResource(R.drawable.icon_zhanguan);

                h.tvItem1.setText(item.getTime());
                h.tvItem2.setText(item.getAddr());
                h.tvItem3.setText(item.getCom());

                h.tvShowType.setText(item.getType().getExhibition());
            } else if (!TextUtils.isEmpty(item.getType().getAuction())) {
                // The auction branch sets its own icons and llItem3 visibility, as the other
                // branches do, since recycled holders keep the last values.
                type = 3;
                h.ivItem1.setBackgroundResource(R.drawable.icon_time);
                h.ivItem2.setBackgroundResource(R.drawable.icon_place);
                h.llItem3.setVisibility(View.VISIBLE);
                h.ivItem3.setBackgroundResource(R.drawable.icon_zhanguan);

                h.tvShowType.setText(item.getType().getAuction());

                h.tvItem1.setText(item.getTime());
                h.tvItem2.setText(item.getAddr());
                h.tvItem3.setText(item.getCom());
            }
            // The lambda needs an effectively final copy because type is reassigned in the
            // branches above.
            final int finalType = type;
            h.itemView.setOnClickListener(view -> openDetail(finalType, item, view));
        } else {
            // getItemViewType only routes derivative items here, and the check below repeats that
            // condition before filling the views.
            BuyAskHolder h = (BuyAskHolder) holder;
            ivIcon = h.ivIcon;
            if (!TextUtils.isEmpty(item.getType().getDerivative())) {
                h.tvShowName.setText(item.getTitle());
                h.tvItem1.setText(item.getPrice());
                h.tvItem2.setText(item.getAddr());

                h.tvShowType.setText(item.getType().getDerivative());

                // The listener is attached inside the derivative check. A recycled holder whose
                // new item fails that check keeps the previous item's listener.
                h.btnBuyAsk.setOnClickListener(view -> callOrganization(item, view));
            }
        }
        // Runs for both layouts with the ivIcon picked above, using a corner radius of 2.
        GlideUtils.loadImageWithRadius((Activity) context, imgUrl, ivIcon, 2);
    }

    private void openDetail(int type, RecommandItem item, View view) {
        // Type 0, meaning no lot, exhibition or auction type, falls through every branch and opens
        // nothing.
        if (type == 1) {
            GeneralWebActivity.startWithUrl((Activity) context, UrlBuilder.getArtlotDetailUrl(item.getId()));
        } else if (type == 2) {
            GeneralWebActivity.startWithUrl((Activity) context, UrlBuilder.getExhibitionDetailUrl(item.getId()));
        } else if (type == 3) {
            GeneralWebActivity.startWithUrl((Activity) context, UrlBuilder.getAuctionDetailUrl(item.getId()));
        }
    }

    private void callOrganization(RecommandItem item, View view) {
        // Nothing happens when the item has no phone number. Otherwise the number goes to a
        // confirmation dialog before any call is made.
        if (TextUtils.isEmpty(item.getOrganizationTelCall()))
            return;
        DialogUtils.showCallConfirm((Activity) context, item.getOrganizationTelCall());
    }

    // Derivative items use the buy/ask layout (1), everything else the recommend layout (2).
    @Override
    public int getItemViewType(int position) {
        // A position at or past the end of the list is treated as a recommend row instead of being
        // read from the list.
        if (items.size() <= position)
            return 2;
        if (!TextUtils.isEmpty(items.get(position).getType().getDerivative())) {
            return 1;
        }
        return 2;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Static, so it holds no adapter reference. Its fields are filled by
     * ResultRecommandAapter$BuyAskHolder_ViewBinding through ButterKnife.bind, and ivIcon is bound
     * from R.id.ivImage.
     */
    static class BuyAskHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tvShowName)
        TextView tvShowName;
        @BindView(R.id.ivItem1)
        ImageView ivItem1;
        @BindView(R.id.tvItem1)
        TextView tvItem1;

        @BindView(R.id.ivItem2)
        ImageView ivItem2;
        @BindView(R.id.tvItem2)
        TextView tvItem2;
        @BindView(R.id.btnBuyAsk)
        TextView btnBuyAsk;

        @BindView(R.id.tvShowType)
        TextView tvShowType;

        @BindView(R.id.rlFlag)
        RelativeLayout rlFlag;
        @BindView(R.id.ivImage)
        ImageView ivIcon;
        @BindView(R.id.tvFlag)
        TextView tvFlag;

        public BuyAskHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Filled through ButterKnife.bind by ResultRecommandAapter$Holder_ViewBinding. llItem3 groups
     * ivItem3 and tvItem3 so the adapter can hide both for lots.
     */
    static class Holder extends RecyclerView.ViewHolder {
        @BindView(R.id.tvShowName)
        TextView tvShowName;
        @BindView(R.id.ivItem1)
        ImageView ivItem1;
        @BindView(R.id.ivItem2)
        ImageView ivItem2;
        @BindView(R.id.ivItem3)
        ImageView ivItem3;
        @BindView(R.id.tvItem1)
        TextView tvItem1;
        @BindView(R.id.llItem3)
        LinearLayout llItem3;

        @BindView(R.id.tvItem2)
        TextView tvItem2;
        @BindView(R.id.tvLeftBottomType)
        TextView tvLeftBottomType;
        @BindView(R.id.tvItem3)
        TextView tvItem3;

        @BindView(R.id.ivIcon)
        ImageView ivIcon;
        @BindView(R.id.tvFlag)
        TextView tvFlag;
        @BindView(R.id.tvShowType)
        TextView tvShowType;

        public Holder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

}
