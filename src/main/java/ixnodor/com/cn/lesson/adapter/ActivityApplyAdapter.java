/*
 * Renders ActivityApply records as data-bound rows for the list fragment's non-online tab. Each
 * row binds its model, loads the logo with rounded corners and hides the price-type label for free
 * items. A click goes back to the fragment as the item's sid, which the fragment turns into a
 * detail page.
 */
package ixnodor.com.cn.lesson.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import ixnodor.com.cn.R;
import ixnodor.com.cn.base.BaseActivity;
import ixnodor.com.cn.base.BaseRecyclerAdapter;
import ixnodor.com.cn.databinding.ApplyItemBinding;
import ixnodor.com.cn.lesson.fragment.LessonListFragment;
import ixnodor.com.cn.model.ActivityApply;
import ixnodor.com.cn.utils.IxnodorUtils;
import ixnodor.com.cn.utils.GlideUtils;

import java.util.List;

public class ActivityApplyAdapter extends BaseRecyclerAdapter<ActivityApply, ActivityApplyAdapter.ActivityApplyViewHolder> {
    /**
     * Receives row clicks. Its onItemSelected decides which detail page opens.
     */
    private LessonListFragment fragment;

    public ActivityApplyAdapter(BaseActivity activity, LessonListFragment fragment, List<ActivityApply> items) {
        super(activity, items);
        this.fragment = fragment;
    }

    @Override
    public ActivityApplyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ApplyItemBinding inflater = DataBindingUtil.inflate(getInflater(), R.layout.item_activty_apply, parent, false);
        return new ActivityApplyViewHolder(inflater);
    }

    @Override
    public void onBindViewHolder(ActivityApplyViewHolder holder, int position) {
        ApplyItemBinding binding = holder.getBinding();
        binding.setVariable(6, items.get(position));
        // Applies the bound values at once instead of on the next frame, so a recycled row never
        // shows the previous item's data.
        binding.executePendingBindings();
        // The logo URL passes through getFullImageUrl before Glide loads it with a corner radius
        // of 4.
        GlideUtils.loadImageWithRadius(activity, IxnodorUtils.getFullImageUrl(items.get(position).logoUrl),binding.headImage,4);
        holder.itemView.setOnClickListener(v -> onItemClicked(position, v));
        // INVISIBLE keeps the label's space, so free and paid rows keep the same layout.
        if (items.get(position).price == 0) {
            binding.priceTypeText.setVisibility(View.INVISIBLE);
        } else {
            binding.priceTypeText.setVisibility(View.VISIBLE);
        }
    }

    private void onItemClicked(int position, View v) {
        fragment.onItemSelected(items.get(position).sid);
    }

    /**
     * Keeps the row's binding, so onBindViewHolder reaches the row's views without looking them
     * up.
     */
    static class ActivityApplyViewHolder extends RecyclerView.ViewHolder {
        ApplyItemBinding binding;

        public ActivityApplyViewHolder(ApplyItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        public ApplyItemBinding getBinding() {
            return binding;
        }
    }
}
