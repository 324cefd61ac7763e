/*
 * Shows the speakers of an OnlineLesson in a RecyclerView. When the view is created, a
 * SpeakerAdapter is built over the speakers list. updateSpeakers replaces that list's contents
 * with the lesson's teacherList and refreshes the adapter.
 */
package ixnodor.com.cn.lesson.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ixnodor.com.cn.R
import ixnodor.com.cn.base.BaseActivity
import ixnodor.com.cn.base.BaseFragment
import ixnodor.com.cn.lesson.adapter.SpeakerAdapter
import ixnodor.com.cn.model.Guider
import ixnodor.com.cn.model.OnlineLesson

/**
 * 视频课程主讲人
 * 课程讲解人物
 */
class LessonSpeakerFragment() : BaseFragment() {

    private lateinit var lesson: OnlineLesson

    constructor(lesson: OnlineLesson) : this() {
        this.lesson = lesson
    }

    /**
     * The adapter holds this same list, so clearing and refilling it in place is what the adapter
     * shows.
     */
    private val speakers = ArrayList<Guider>()
    private lateinit var mAdapter: SpeakerAdapter


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        inflatedView = inflateView(R.layout.fragment_video_lesson_speaker)
        return inflatedView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initRecyclerView()
    }

    private fun initRecyclerView() {
        requireView().findViewById<RecyclerView>(R.id.mListView)!!.layoutManager = LinearLayoutManager(activity)
        mAdapter = SpeakerAdapter((activity as BaseActivity?), speakers)
        requireView().findViewById<RecyclerView>(R.id.mListView)!!.adapter = mAdapter
    }


    /**
     * Call this only after onViewCreated: mAdapter is lateinit and is set in initRecyclerView, so
     * an earlier call throws.
     */
    fun updateSpeakers(lesson: OnlineLesson) {
        speakers.clear()
        speakers.addAll(lesson.teacherList)
        mAdapter.notifyDataSetChanged()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object factory {
        fun create(lesson: OnlineLesson): LessonSpeakerFragment {
            return LessonSpeakerFragment(lesson)
        }
    }
}
