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
import ixnodor.com.cn.lesson.adapter.DetailAdapter
import ixnodor.com.cn.model.LessonDetail
import ixnodor.com.cn.model.OnlineLesson
import ixnodor.com.cn.model.PageInfo
import ixnodor.com.cn.utils.ApiClient
import ixnodor.com.cn.utils.RecyclerViewUtils

/**
 * 课程详情列表

 */
class LessonDetailFragment : BaseFragment() {

    private lateinit var mAdapter: DetailAdapter
    private val lessonDetails = ArrayList<LessonDetail>()
    /**
     * Paging state for loadNextPage; the page number is raised before every request.
     */
    private var mPageInfo = PageInfo.getInitPageInfo()
    private lateinit var mLesson: OnlineLesson
    /**
     * Set once the server reports the end or returns no list; after that scrolling to the bottom
     * loads nothing more.
     */
    private var finished = false
    /**
     * Set while a page request is outstanding, so only one page is requested at a time.
     */
    private var loading = false


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        inflatedView = inflateViewInGroup(R.layout.fragment_lesson_detail_list, container)
        return inflatedView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initRecyclerView()
    }

    override fun onEnterAnimationEnd(savedInstanceState: Bundle?) {
        super.onEnterAnimationEnd(savedInstanceState)
        // The course may have come before this page's view (VideoLessonFragment loads it while
        // only the first pages exist): show it now. If it has not come yet, setLesson shows it.
        if (::mLesson.isInitialized) setLesson(mLesson, true)
    }

    private fun initRecyclerView() {
        requireView().findViewById<RecyclerView>(R.id.lessonList)!!.layoutManager = LinearLayoutManager(activity)
        mAdapter = DetailAdapter(activity as BaseActivity, lessonDetails)
        requireView().findViewById<RecyclerView>(R.id.lessonList)!!.adapter = mAdapter
        val recyclerViewOnScrollListener = object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // 判断是否已经到了底部
                if (!finished && RecyclerViewUtils.isScrolledToBottom(recyclerView)) {
                    loadNextPage()
                }
            }
        }
        requireView().findViewById<RecyclerView>(R.id.lessonList)!!.addOnScrollListener(recyclerViewOnScrollListener)
    }


    fun setLesson(lesson: OnlineLesson?, clear: Boolean) {
        // A null lesson throws here. With clear false its details are appended after the current
        // list.
        this.mLesson = lesson!!

        if (clear) {
            lessonDetails.clear()
        }
        lessonDetails.addAll(lesson.lessonDetailList)
        // Before the view is made there is no adapter yet; it is made on these lessons.
        if (::mAdapter.isInitialized) mAdapter.notifyDataSetChanged()
    }

    fun loadNextPage() {
        // The course's lessons are paged once the course has come.
        if (!::mLesson.isInitialized || loading) return
        loading = true
        // The page number goes up even if the request later fails, so a failed page is not
        // retried.
        mPageInfo.upPageNum()

        ApiClient.loadCourseLessons(mLesson.sid, mPageInfo.pageNum, object : ApiClient.PageListCallback<LessonDetail>() {
            override fun onPage(list: List<LessonDetail>?, pi: PageInfo?) {
                loading = false
                if (pi == null || list==null) {
                    finished = true
                    return
                }

                lessonDetails.addAll(list)
                mAdapter.notifyDataSetChanged()
                // The server's page info tells whether more pages follow.
                if (pi.isFinish) finished = true
            }

            override fun onFail() {
                loading = false
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object factory {
        fun create(): LessonDetailFragment {
            return LessonDetailFragment()
        }
    }
}
