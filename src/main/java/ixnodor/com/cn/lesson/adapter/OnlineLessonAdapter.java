/*
 * Renders OnlineLesson records as data-bound rows with a rounded lesson image and a circular
 * teacher avatar. The price label is hidden for free lessons and shows the price type for paid
 * ones. A click either opens VideoLessonActivity directly or asks the owning LessonListFragment to
 * open a detail page. The choice depends on whether the item's lessonType equals the adapter's
 * lessonType value.
 */
package ixnodor.com.cn.lesson.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import ixnodor.com.cn.R;
import ixnodor.com.cn.base.BaseActivity;
import ixnodor.com.cn.base.BaseRecyclerAdapter;
import ixnodor.com.cn.databinding.OnlineLessonBindingBase;
import ixnodor.com.cn.lesson.VideoLessonActivity;
import ixnodor.com.cn.lesson.fragment.LessonListFragment;
import ixnodor.com.cn.model.OnlineLesson;
import ixnodor.com.cn.utils.IxnodorUtils;
import ixnodor.com.cn.utils.GlideUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;
import java.util.Objects;

import me.yokeyword.fragmentation.SupportActivity;

public class OnlineLessonAdapter extends BaseRecyclerAdapter<OnlineLesson, OnlineLessonAdapter.OnlineLessonViewHolder> {
    /**
     * An item whose lessonType equals this value opens in VideoLessonActivity. Any other value,
     * null included, is handed to the fragment.
     */
    String lessonType = "1";
    private LessonListFragment fragment;


    public OnlineLessonAdapter(BaseActivity activity, LessonListFragment fragment, List<OnlineLesson> items) {
        super(activity, items);
        this.fragment = fragment;
    }

    @Override
    public OnlineLessonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        OnlineLessonBindingBase inflater = DataBindingUtil.inflate(getInflater(), R.layout.item_online_lesson, parent, false);
        return new OnlineLessonViewHolder(inflater);
    }

    @Override
    public void onBindViewHolder(OnlineLessonViewHolder holder, int position) {
        OnlineLessonBindingBase binding = holder.getBinding();
        binding.setVariable(8, items.get(position));
        binding.executePendingBindings();
        // Unlike the teacher avatar below, the lesson image URL is passed as it is, without
        // getFullImageUrl.
        GlideUtils.loadImageWithRadius(activity, items.get(position).lessonImageUrl, binding.headImage, 4);
        Glide.with(activity).
                load(IxnodorUtils.getFullImageUrl(items.get(position).authorImageUrl)).
                apply(RequestOptions.bitmapTransform(new CircleCrop())).
                into(binding.teacherHeadImage);

        // Free lessons hide the label. Paid ones also write priceType into it before showing it.
        if (items.get(position).price == 0) {
            binding.priceTypeText.setVisibility(View.INVISIBLE);
        } else {
            binding.priceTypeText.setText(items.get(position).priceType);
            binding.priceTypeText.setVisibility(View.VISIBLE);
        }
        holder.itemView.setOnClickListener(v -> onItemClicked(position, v));
    }

    private void onItemClicked(int position, View v) {
        openLesson(position);
    }

    private void openLesson(int position) {
        if (lessonType.equals(items.get(position).lessonType)) {
            // requireNonNull throws if the fragment is no longer attached to an activity. The cast
            // requires the host to be a SupportActivity.
            VideoLessonActivity.launcher.launch((SupportActivity) Objects.requireNonNull(fragment.getActivity()), items.get(position));
        } else {
            fragment.onItemSelected(items.get(position).sid);
        }
    }

    static class OnlineLessonViewHolder extends RecyclerView.ViewHolder {
        OnlineLessonBindingBase binding;

        public OnlineLessonViewHolder(OnlineLessonBindingBase binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        public OnlineLessonBindingBase getBinding() {
            return binding;
        }
    }
}
