/*
 * Shows Guider items in a list, one data-bound SpeakerViewHolder per row. onCreateViewHolder and
 * onBindViewHolder hand off to the create and bind helpers, and binding sets the whole Guider on
 * the row.
 */
package ixnodor.com.cn.lesson.adapter

import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import ixnodor.com.cn.R
import ixnodor.com.cn.base.BaseActivity
import ixnodor.com.cn.base.BaseRecyclerAdapter
import ixnodor.com.cn.databinding.GuiderBindingBase
import ixnodor.com.cn.lesson.holder.SpeakerViewHolder
import ixnodor.com.cn.model.Guider

class SpeakerAdapter(activity: BaseActivity?, list: List<Guider>?) : BaseRecyclerAdapter<Guider, RecyclerView.ViewHolder>(activity, list) {

    override fun onCreateViewHolder(group: ViewGroup, i: Int): RecyclerView.ViewHolder {
        return createSpeakerHolder(group, i)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because createSpeakerHolder builds every holder, whatever the view type.
        bindSpeakerHolder(holder as SpeakerViewHolder, position)
    }

    fun createSpeakerHolder(parent: ViewGroup, viewType: Int): SpeakerViewHolder {
        val binding = DataBindingUtil.inflate<GuiderBindingBase>(inflater, R.layout.item_lesson_detail_speaker, parent, false)
        return SpeakerViewHolder(binding)
    }

    /**
     * Binds the speaker: the layout's binding shows the name and the short description.
     */
    fun bindSpeakerHolder(holder: SpeakerViewHolder, position: Int) {
        // 11 is the generated id of the layout's guider variable.
        holder.binding.setVariable(11, items[position])
        // Pushes the bound values into the views now rather than on the next frame, so a recycled
        // row does not briefly show the previous speaker.
        holder.binding.executePendingBindings()
    }
}
