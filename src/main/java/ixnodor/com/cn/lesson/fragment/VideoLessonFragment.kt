/*
 * Shows one video lesson as a player above a four-tab pager holding summary, speakers, lesson list
 * and comments pages. When the view is created, setupFragments builds the child fragments, pager
 * listener and tab indicator. onLazyInitView then requests the lesson's purchase data, parses it
 * into nowLesson, loads the first lesson detail into the player and passes the lesson to the first
 * three pages. Event-bus messages that carry a LessonDetail rebuild the player and start it.
 * Comments load once, the first time their tab is selected, and the shared GSYVideoManager follows
 * the fragment's pause, resume and destroy.
 */
package ixnodor.com.cn.lesson.fragment

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.viewpager.widget.ViewPager
import ixnodor.com.cn.R
import ixnodor.com.cn.audio.fragment.CommentsFragment
import ixnodor.com.cn.audio.listener.CommentsListener
import ixnodor.com.cn.base.BaseFragment
import ixnodor.com.cn.databinding.LessonDetailBinding
import ixnodor.com.cn.discover.DiscoverPagerAdapter
import ixnodor.com.cn.event.bus.EventBusHelper
import ixnodor.com.cn.model.LessonDetail
import ixnodor.com.cn.model.OnlineLesson
import ixnodor.com.cn.network.StringResponseCallback
import ixnodor.com.cn.utils.ApiClient
import ixnodor.com.cn.utils.IxnodorUtils
import ixnodor.com.cn.utils.JsonUtils
import com.lzy.okgo.model.Response
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder
import com.shuyu.gsyvideoplayer.utils.OrientationUtils
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The lesson is kept in the arguments, so a fragment that the system recreates from its saved
 * state still has it.
 */
class VideoLessonFragment() : BaseFragment() {
    constructor(lesson: OnlineLesson) : this() {
        // The key must match the one the lesson getter reads, since that getter is the only way
        // the rest of the class reaches the lesson.
        arguments = Bundle().apply { putSerializable("lesson", lesson) }
    }

    /**
     * Reads the arguments on each access, and requireArguments throws if the fragment was built
     * with the no-argument constructor and never given arguments.
     */
    private val lesson: OnlineLesson
        get() = requireArguments().getSerializable("lesson") as OnlineLesson

    /**
     * Index i titles pager page i, so this order must match the fragments array in setupFragments;
     * its size also sets the tab count.
     */
    val tabTitles = intArrayOf(R.string.lesson_summary, R.string.home_speaker, R.string.lesson_list, R.string.lesson_user_comments)
    /**
     * Assigned only when the purchase response arrives, and reading it earlier throws, so
     * bindFragments runs only from that response.
     */
    private lateinit var nowLesson: OnlineLesson
    /**
     * The page-change listener checks isInitialized before using it, because it stays unset until
     * a response with at least one detail arrives.
     */
    private lateinit var nowPlayingLesson: LessonDetail

    /**
     * Positions are fixed: 0 summary, 1 speaker, 2 lesson list, 3 comments; bindFragments and the
     * page listener cast by these indices.
     */
    private lateinit var fragmentList: Array<me.yokeyword.fragmentation.SupportFragment?>

    private lateinit var binding: LessonDetailBinding
    /**
     * Nullable, so onDestroy releases its listener only when one is set.
     */
    private var orientationUtils: OrientationUtils? = null
    /**
     * Keeps comments from reloading on every return to their tab during one fragment instance.
     */
    private var commentsLoaded = false

    // The views of fragment_video_lesson, looked up by the ids its binding reads.
    private val player: StandardGSYVideoPlayer
        get() = requireView().findViewById<StandardGSYVideoPlayer>(R.id.videoPlayer)!!
    /**
     * Each getter runs findViewById on every access, so it works only while the view exists;
     * requireView throws otherwise.
     */
    private val vpFragment: ViewPager
        get() = requireView().findViewById<ViewPager>(R.id.viewPager)!!
    private val magicTablayout: MagicIndicator
        get() = requireView().findViewById<MagicIndicator>(R.id.magic_indicator)!!

    class CommentsCallback : CommentsListener {
        override fun onCommentsEmpty() {
        }

        override fun onCommentsReady() {
        }
    }

    companion object {
        fun newInstance(lesson: OnlineLesson): VideoLessonFragment {
            return VideoLessonFragment(lesson)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Paired with the unregister in onDestroy, so the subscription lasts the whole fragment
        // lifetime, not just the view's.
        EventBusHelper.register(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToParent is false because the fragment manager adds the returned root itself.
        binding = DataBindingUtil.inflate<LessonDetailBinding>(inflater, R.layout.fragment_video_lesson, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Fills fragmentList, which bindFragments and the page listener later index into.
        setupFragments()
    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        loadLessonDetail()
    }

    override fun onBackPressedSupport(): Boolean {
        //先返回正常状态
        if (activity != null && GSYVideoManager.backFromWindowFull(activity)) {
            return true
        }
        // Otherwise the hosting activity handles back (VideoLessonActivity finishes).
        return false
    }

    override fun onPause() {
        super.onPause()
        GSYVideoManager.onPause()
    }

    override fun onResume() {
        super.onResume()
        GSYVideoManager.onResume()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusHelper.unregister(this)
        // Stops playback through the shared manager before the fragment goes away.
        GSYVideoManager.releaseAllVideos()
        if (orientationUtils != null) orientationUtils!!.releaseListener()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveMsg(obj: Any) {
        if (obj is LessonDetail) {
            // Unlike the initial load this starts playback at once, and nowPlayingLesson is not
            // changed, so the comments tab still uses the first detail's sid.
            createPlayerOptions(obj).build(player)
            player.startPlayLogic()
        }
    }

    private fun loadLessonDetail() {
        ApiClient.loadLessonPurchase(activity, lesson, StringResponseCallback(object : StringResponseCallback.SuccessListener {
            override fun onsuccess(response: Response<String>) {
                val obj = JsonUtils.parseJSONObject(response.body())
                nowLesson = OnlineLesson().getInstance(obj)
                // executePendingBindings applies the new variable right away instead of on the
                // next frame.
                binding.setVariable(4, nowLesson)
                binding.executePendingBindings()
                // With a null or empty detail list, the player stays unconfigured and the child
                // pages keep the lesson they were created with.
                if (!nowLesson.lessonDetailList.isNullOrEmpty()) {
                    val lessonDetail = nowLesson.lessonDetailList[0]
                    nowPlayingLesson = lessonDetail
                    val builder = createPlayerOptions(lessonDetail)
                    // Only configures the player; playback starts when the user presses play.
                    builder.build(player)
                    bindFragments()
                }
            }
        }))
    }

    private fun bindFragments() {
        val summaryFragment = fragmentList[0] as LessonSummaryFragment
        val speakerFragment = fragmentList[1] as LessonSpeakerFragment
        val lessonListFragment = fragmentList[2] as LessonDetailFragment
        summaryFragment.updateLesson(nowLesson)
        speakerFragment.updateSpeakers(nowLesson)
        lessonListFragment.setLesson(nowLesson, true)
    }

    private fun setupFragments() {
        val fragments: Array<me.yokeyword.fragmentation.SupportFragment?> = arrayOf(
                LessonSummaryFragment.factory.create(lesson),
                LessonSpeakerFragment.factory.create(lesson),
                LessonDetailFragment.factory.create(),
                CommentsFragment.newInstance("cs_lesson",
                        lesson.sid,"cs_lesson",true, CommentsCallback()))
        fragmentList = fragments
        val adapter = DiscoverPagerAdapter(childFragmentManager, fragments)
        vpFragment.setAdapter(adapter)
        player.backButton.setOnClickListener{
            // Leaves full screen first, else goes back as the back key does.
            if (!onBackPressedSupport()) activity?.onBackPressed()
        }

        player.getFullscreenButton().setOnClickListener{
            player.startWindowFullscreen(activity, false, true)
        }

        vpFragment.addOnPageChangeListener(object : ViewPager.OnPageChangeListener{
            override fun onPageSelected(position: Int) {
                // Any other page does nothing here; only the comments page triggers a load.
                if (position==3){
                    // If no detail is set yet, the flag stays false, so a later selection of this
                    // tab can still load.
                    if (commentsLoaded || !this@VideoLessonFragment::nowPlayingLesson.isInitialized)
                        return
                    // comments are loaded the first time their tab is selected
                    val currLessonCommentsFragment = fragmentList[3] as CommentsFragment
                    currLessonCommentsFragment.loadComments(nowPlayingLesson.sid, "cs_lesson")
                    commentsLoaded = true
                }
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageScrollStateChanged(state: Int) {
            }

        })
        // add tabs for view pager.
        initTabIndicator()
    }

    /**
     * A fresh builder for each detail; the URL doubles as the play tag, caching while playing is
     * off, and full screen is locked to landscape.
     */
    private fun createPlayerOptions(lessonDetail: LessonDetail): GSYVideoOptionBuilder =
            GSYVideoOptionBuilder().setUrl(lessonDetail.url)
                    .setVideoTitle(lessonDetail.name)
                    .setRotateWithSystem(false)
                    .setShowFullAnimation(true)
                    .setRotateViewAuto(true)
                    .setCacheWithPlay(false)
                    .setIsTouchWiget(true)
                    .setNeedLockFull(true)
                    .setLockLand(true)
                    .setPlayTag(lessonDetail.url)

    private fun initTabIndicator() {
        magicTablayout.setBackgroundColor(Color.WHITE)
        val commonNavigator = CommonNavigator(activity)
        // Adjust mode spreads the tabs across the width, each given weight 1 by getTitleWeight.
        commonNavigator.setAdjustMode(true)
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return tabTitles.size
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val simplePagerTitleView = SimplePagerTitleView(context)
                simplePagerTitleView.setText(tabTitles[index])
                simplePagerTitleView.textSize = 14f
                simplePagerTitleView.normalColor = Color.parseColor("#666666")
                simplePagerTitleView.selectedColor = Color.parseColor("#333333")
                // Tapping a title moves the pager; the bind at the end of initTabIndicator moves
                // the indicator back in step.
                simplePagerTitleView.setOnClickListener { vpFragment.currentItem = index }
                return simplePagerTitleView
            }


            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                indicator.mode = 1
                // The underline is 3 dp high and 60 dp wide, converted to pixels for this context.
                indicator.lineHeight = UIUtil.dip2px(context, 3.0).toFloat()
                indicator.lineWidth = UIUtil.dip2px(context, 60.0).toFloat()
                indicator.setColors(IxnodorUtils.getColor2(R.color.v4_dark_gold))
                return indicator
            }

            override fun getTitleWeight(context: Context, index: Int): Float {
                return 1f
            }

        }

        magicTablayout.setNavigator(commonNavigator)
        // Forwards the pager's scroll and selection events to the indicator so the underline
        // tracks swipes.
        ViewPagerHelper.bind(magicTablayout, vpFragment)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
