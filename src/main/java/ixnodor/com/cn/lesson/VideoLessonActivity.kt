/*
 * Hosts a VideoLessonFragment for one lesson and keeps the screen in portrait. launch puts the
 * OnlineLesson under the "data" extra, and onCreate reads it back and loads the fragment as the
 * root. Back presses go to the fragment first.
 */
package ixnodor.com.cn.lesson

import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import ixnodor.com.cn.R
import ixnodor.com.cn.base.BaseActivity
import ixnodor.com.cn.lesson.fragment.VideoLessonFragment
import ixnodor.com.cn.model.OnlineLesson
import me.yokeyword.fragmentation.SupportActivity

class VideoLessonActivity : BaseActivity() {
    private var lessonFragment: VideoLessonFragment? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        setContentView(R.layout.activity_lesson_video)
       // The cast throws if the "data" extra is missing, so start this activity through launch.
       val lesson = intent.getSerializableExtra("data") as OnlineLesson
        lessonFragment = VideoLessonFragment.newInstance(lesson)
        loadRootFragment(R.id.frameLayout, lessonFragment!!)
    }

    override fun onBackPressedSupport() {
        // A true result means the fragment used the back press.
        if (lessonFragment!!.onBackPressedSupport()) {
            return
        }
        super.onBackPressedSupport()
    }

    companion object launcher {

        fun launch(activity: SupportActivity, lesson: OnlineLesson) {
            val intent = Intent(activity, VideoLessonActivity::class.java)
            intent.putExtra("data", lesson)
            activity.startActivity(intent)
        }
    }
}
