/*
 * Shows an OnlineLesson's summary through data binding, plus a notice built from its lesson count.
 * The constructor stores the lesson in the arguments, onCreateView binds it, and updateLesson can
 * swap it later.
 */
package ixnodor.com.cn.lesson.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import ixnodor.com.cn.R
import ixnodor.com.cn.base.BaseFragment
import ixnodor.com.cn.databinding.LessonItemBinding
import ixnodor.com.cn.model.OnlineLesson

/**
 * 课程详情 简介
 */
class LessonSummaryFragment() : BaseFragment() {
    constructor(lesson: OnlineLesson) : this() {
        arguments = Bundle().apply { putSerializable("lesson", lesson) }
    }

    // Kept in the arguments, so a fragment that the system recreates still has it.
    private val lesson: OnlineLesson
        get() = requireArguments().getSerializable("lesson") as OnlineLesson

    lateinit var binding: LessonItemBinding


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DataBindingUtil.inflate<LessonItemBinding>(inflater, R.layout.fragment_video_lesson_summary, container, false)
        binding.lesson = lesson
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val tip = getString(R.string.lesson_buy_notice_bottom)
        // String.format fills the tip's placeholder with lessonCountInt. The notice is set only
        // here, so updateLesson does not refresh it.
        val text = String.format(tip, lesson.lessonCountInt)
        requireView().findViewById<TextView>(R.id.tvDetailNotice)!!.text = text
    }

    /**
     * Call this only after onCreateView, because binding is lateinit. It leaves the arguments
     * unchanged, so the notice and a recreated fragment keep the first lesson.
     */
    fun updateLesson(lesson: OnlineLesson) {
        binding.lesson = lesson
        binding.executePendingBindings()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object factory {
        fun create(lesson: OnlineLesson): LessonSummaryFragment {
            return LessonSummaryFragment(lesson)
        }
    }
}
