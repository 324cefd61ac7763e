/*
 * Holds a lesson-detail row's binding for DetailAdapter to fill in.
 */
package ixnodor.com.cn.lesson.holder

import androidx.recyclerview.widget.RecyclerView
import ixnodor.com.cn.databinding.LessonDetailBindingBase

class DetailViewHolder(val binding: LessonDetailBindingBase) : RecyclerView.ViewHolder(binding.root)
