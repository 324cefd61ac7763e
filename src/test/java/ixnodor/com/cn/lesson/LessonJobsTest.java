package ixnodor.com.cn.lesson;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import ixnodor.com.cn.H5.UrlBuilder;
import ixnodor.com.cn.H5.v3.ArtWebFragment;
import ixnodor.com.cn.R;
import ixnodor.com.cn.lesson.fragment.LessonListFragment;
import ixnodor.com.cn.main.MainActivity;
import ixnodor.com.cn.model.OnlineLesson;
import ixnodor.com.cn.testing.FakeBackend;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Lessons: the lessons tab with its two lists, a course's web page, the video lesson screen. */
@RunWith(RobolectricTestRunner.class)
public class LessonJobsTest {

    private static final String COURSE = "{\"sid\":\"k1\",\"name\":\"宋画十讲\",\"info\":\"从宋画说起\",\"price\":990,"
            + "\"price_type\":\"￥\",\"type\":\"2\",\"play_count\":120,\"lesson_count\":3,\"teacher_list\":[],"
            + "\"lesson_list\":[],\"purchase_user_list\":[]}";
    private static final String VIDEO_COURSE = "{\"sid\":\"k2\",\"name\":\"青铜器入门\",\"info\":\"看懂青铜器\",\"price\":500,"
            + "\"price_type\":\"￥\",\"type\":\"1\",\"play_count\":120,\"lesson_count\":3,"
            + "\"teacher_list\":[{\"sid\":\"t1\",\"name\":\"王老师\",\"title\":\"研究员\",\"is_wild\":1}],"
            + "\"lesson_list\":[],\"purchase_user_list\":[]}";

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void collect(View view, Class<?> type, List<View> out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (type.isInstance(view)) out.add(view);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), type, out);
        }
    }

    private static List<String> texts(View root) {
        List<View> views = new ArrayList<>();
        collect(root, TextView.class, views);
        List<String> texts = new ArrayList<>();
        for (View v : views) texts.add(((TextView) v).getText().toString());
        return texts;
    }

    private static <T> T find(FragmentManager manager, Class<T> type) {
        for (Fragment f : manager.getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
            T child = find(f.getChildFragmentManager(), type);
            if (child != null) return child;
        }
        return null;
    }

    private static void click(View root, String text) {
        List<View> views = new ArrayList<>();
        collect(root, TextView.class, views);
        for (View v : views) {
            if (text.equals(((TextView) v).getText().toString())) {
                v.performClick();
                idle();
                return;
            }
        }
        throw new AssertionError("no " + text + " in " + texts(root));
    }

    @Test
    public void lessonsTabListsCoursesAndActivitiesAndOpensThem() {
        FakeBackend backend = FakeBackend.install()
                .reply("/app/cs_course/interface/get_page", "{\"status\":0,\"data\":{\"cs_course_list\":[" + COURSE + ","
                        + VIDEO_COURSE + "],\"page_info\":{\"page_num\":1,\"pages\":1,\"total\":2}}}")
                .reply("/app/cs_activity/interface/get_page", "{\"status\":0,\"data\":{\"cs_activity_list\":[{\"sid\":\"a1\","
                        + "\"name\":\"周末拓印体验\",\"city\":\"杭州\",\"price\":0}],\"page_info\":{\"page_num\":1,\"pages\":1,\"total\":1}}}");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        View root = main.getWindow().getDecorView();
        main.findViewById(R.id.tvTabLesson).performClick();
        FakeBackend.await(() -> texts(root).contains("宋画十讲") && texts(root).contains("青铜器入门"));
        assertTrue(backend.request("/app/cs_course/interface/get_page").contains("\"page_num\":1"));

        // A video course opens the video lesson screen with the course.
        LessonListFragment courses = find(main.getSupportFragmentManager(), LessonListFragment.class);
        List<View> lists = new ArrayList<>();
        collect(courses.getView(), RecyclerView.class, lists);
        RecyclerView list = (RecyclerView) lists.get(0);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent video = shadowOf(main).getNextStartedActivity();
        assertEquals(VideoLessonActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("k2", ((OnlineLesson) video.getSerializableExtra("data")).sid);

        // Any other course opens its web page.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        idle();
        ArtWebFragment web = find(main.getSupportFragmentManager(), ArtWebFragment.class);
        assertNotNull(web);
        List<View> webViews = new ArrayList<>();
        collect(web.getView(), WebView.class, webViews);
        assertEquals(UrlBuilder.getCourseDetailUrl("k1"), shadowOf((WebView) webViews.get(0)).getLastLoadedUrl());
        main.onBackPressed();
        idle();

        // The second tab lists the activities to sign up for.
        click(root, main.getString(R.string.activity_apply));
        FakeBackend.await(() -> texts(root).contains("周末拓印体验"));
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void videoLessonShowsSummaryLessonsAndComments() throws Exception {
        FakeBackend backend = FakeBackend.install()
                .reply("/app/cs_course/h5_front/get_by_sid", "{\"status\":0,\"data\":" + VIDEO_COURSE.replace("\"lesson_list\":[]",
                        "\"lesson_list\":[{\"sid\":\"l1\",\"name\":\"第一课 纹饰\",\"is_trial\":1,\"url\":\"https://v.example/1.mp4\"},"
                                + "{\"sid\":\"l2\",\"name\":\"第二课 铭文\",\"is_trial\":0,\"url\":\"\"}]") + "}")
                .reply("/app/cs_lesson/get_page_by_course_sid", "{\"status\":0,\"data\":{\"cs_lesson_list\":[{\"sid\":\"l3\","
                        + "\"name\":\"第三课 器形\",\"is_trial\":0}],\"page_info\":{\"page_num\":2,\"pages\":2,\"total\":3}}}")
                .reply("/app/comment/list", "{\"status\":0,\"data\":{\"comment_list\":[{\"sid\":\"c1\",\"content\":\"讲得清楚\","
                        + "\"commentator\":{\"sid\":\"u2\",\"nickname\":\"他\"}}],\"page_info\":{\"page_num\":1,\"pages\":1,\"total\":1}}}");
        OnlineLesson lesson = new OnlineLesson().getInstance(new JSONObject(VIDEO_COURSE));
        Intent intent = new Intent().putExtra("data", lesson);
        VideoLessonActivity activity = Robolectric.buildActivity(VideoLessonActivity.class,
                intent.setClass(org.robolectric.RuntimeEnvironment.getApplication(), VideoLessonActivity.class)).setup().get();
        View root = activity.getWindow().getDecorView();
        FakeBackend.await(() -> backend.request("/app/cs_course/h5_front/get_by_sid") != null && texts(root).contains("看懂青铜器"));
        assertTrue(backend.request("/app/cs_course/h5_front/get_by_sid").contains("course_sid=k2"));
        assertTrue(texts(root).contains("购买后可观看全部3节课程"));

        // The lessons tab, paged on to the course's next lessons; a locked lesson asks to buy.
        click(root, activity.getString(R.string.lesson_list));
        RecyclerView lessons = activity.findViewById(R.id.lessonList);
        FakeBackend.await(() -> texts(root).contains("第二课 铭文") && lessons.getAdapter().getItemCount() == 3);
        assertTrue(backend.request("/app/cs_lesson/get_page_by_course_sid").contains("\"course_sid\":\"k2\""));
        assertTrue(backend.request("/app/cs_lesson/get_page_by_course_sid").contains("\"page_num\":2"));
        lessons.findViewHolderForAdapterPosition(1).itemView.performClick();
        idle();
        assertEquals("请购买", lastToast());

        // The comments tab loads the comments of the lesson on show.
        click(root, activity.getString(R.string.lesson_user_comments));
        FakeBackend.await(() -> texts(root).contains("讲得清楚"));
        assertTrue(backend.request("/app/comment/list").contains("\"object_sid\":\"l1\""));
        assertTrue(backend.request("/app/comment/list").contains("\"object_table\":\"cs_lesson\""));
    }

    /** The text of the last toast, also when it is shown as a view of its own (ToastUtils). */
    private static String lastToast() {
        android.widget.Toast toast = ShadowToast.getLatestToast();
        if (toast == null) return null;
        if (toast.getView() == null) return String.valueOf(ShadowToast.getTextOfLatestToast());
        List<View> views = new ArrayList<>();
        collect(toast.getView(), TextView.class, views);
        return views.isEmpty() ? null : ((TextView) views.get(0)).getText().toString();
    }
}
