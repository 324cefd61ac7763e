/*
 * Shows LessonDetail items as numbered rows, with an icon that tells whether each item is a trial.
 * Each row is inflated into a DetailViewHolder through data binding. A tap shows a purchase toast
 * for an item that is not a trial, and posts the item on the event bus in every case.
 */
package ixnodor.com.cn.lesson.adapter

import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import ixnodor.com.cn.R
import ixnodor.com.cn.base.BaseActivity
import ixnodor.com.cn.base.BaseRecyclerAdapter
import ixnodor.com.cn.databinding.LessonDetailBindingBase
import ixnodor.com.cn.lesson.holder.DetailViewHolder
import ixnodor.com.cn.model.LessonDetail
import ixnodor.com.cn.event.bus.EventBusHelper
import com.blankj.utilcode.util.ToastUtils

class DetailAdapter(activity: BaseActivity?, list: List<LessonDetail>?) : BaseRecyclerAdapter<LessonDetail, RecyclerView.ViewHolder>(activity, list) {

    override fun onCreateViewHolder(group: ViewGroup, i: Int): RecyclerView.ViewHolder {
        return createDetailHolder(group, i)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindDetailHolder(holder as DetailViewHolder, position)
    }

    fun createDetailHolder(parent: ViewGroup, viewType: Int): DetailViewHolder {
        val binding = DataBindingUtil.inflate<LessonDetailBindingBase>(inflater, R.layout.item_lesson_detail, parent, false)

        return DetailViewHolder(binding)
    }

    fun bindDetailHolder(holder: DetailViewHolder, position: Int) {
        // The raw number is a data-binding variable id, so it must match the id generated for the
        // layout's variable.
        holder.binding.setVariable(3, items[position])
        val detail = items[position]
        val binding = holder.binding
        val indexText = binding.indexText
        // Numbers start at one: position 0 shows "1".
        indexText.text = (position + 1).toString() + ""
        // The listener keeps the position from bind time, and onItemClick uses it to look up the
        // item.
        binding.root.setOnClickListener { onItemClick(position) }

        if (detail.is_trial) {
            binding.stateImage.setImageResource(R.drawable.ic_video_play)
        } else {
            binding.stateImage.setImageResource(R.drawable.ic_video_lock)
        }
    }

    fun onItemClick(position: Int) {
        val detail = items[position]
        // A locked item still reaches the post below; the toast only warns.
        if (!detail.is_trial) {
            ToastUtils.showShort("请购买")
        }
        EventBusHelper.post(detail)
    }
}
