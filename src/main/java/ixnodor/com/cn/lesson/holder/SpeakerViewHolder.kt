package ixnodor.com.cn.lesson.holder

import androidx.recyclerview.widget.RecyclerView
import ixnodor.com.cn.databinding.GuiderBindingBase

/**
 * Holds only the root view; the binding is not kept.
 */
class SpeakerViewHolder(bind: GuiderBindingBase) : RecyclerView.ViewHolder(bind.root)
