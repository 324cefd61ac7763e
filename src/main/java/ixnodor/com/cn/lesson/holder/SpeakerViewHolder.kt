package ixnodor.com.cn.lesson.holder

import androidx.recyclerview.widget.RecyclerView
import ixnodor.com.cn.databinding.GuiderBindingBase

/**
 * Holds the binding so the adapter can bind each speaker to it.
 */
class SpeakerViewHolder(val binding: GuiderBindingBase) : RecyclerView.ViewHolder(binding.root)
