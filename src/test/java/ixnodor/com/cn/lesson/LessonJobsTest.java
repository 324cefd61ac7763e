/*
 * Drives the lessons tab and the video course screen through Robolectric against a Backend rule,
 * then checks what they show and which requests reach its server. Helpers walk visible view trees
 * to gather texts, find fragments across nested managers and click by text. After each setup or
 * click the main looper is drained, so posted work has run before anything is asserted. lessonsTab
 * opens MainActivity, switches to the lessons tab and waits for two seed titles. videoCourseScreen
 * builds on it: it taps a course and then launches the recorded intent's activity itself, because
 * Robolectric only records started activities. Tests read request parameters back through
 * backend.server.call(path).
 */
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
import ixnodor.com.cn.testing.Backend;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Lessons (L1-L3): the lessons tab with its two lists, a course's web page, the video course screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class LessonJobsTest {

    /**
     * As a JUnit rule, the backend is set up around each test, and the requests a test causes are
     * read through server.call.
     */
    @Rule public final Backend backend = new Backend();

    private static void idle() {
        // Runs the tasks already due on the paused main looper, such as fragment transactions and
        // posted callbacks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void collect(View view, Class<?> type, List<View> out) {
        // A view that is not VISIBLE is skipped together with its whole subtree, so texts in
        // hidden tabs or gone rows never count.
        if (view.getVisibility() != View.VISIBLE) return;
        // A match is added before its children are visited, so out is in depth-first pre-order.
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

    /**
     * Depth-first over the manager and every child manager: a fragment is tested before its
     * children, the first match wins, and null means none.
     */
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
            // Needs an exact, untrimmed text match, and only the first visible match in pre-order
            // is clicked.
            if (text.equals(((TextView) v).getText().toString())) {
                v.performClick();
                idle();
                return;
            }
        }
        // The message lists every visible text, to show what was on screen instead.
        throw new AssertionError("no " + text + " in " + texts(root));
    }

    /** Opens the lessons tab and waits for the seed's courses. */
    private static MainActivity lessonsTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        main.findViewById(R.id.tvTabLesson).performClick();
        View root = main.getWindow().getDecorView();
        // Both seed titles must be on screen, so the course list has loaded before any test taps
        // it.
        Backend.await(() -> texts(root).contains("宋画十讲") && texts(root).contains("书法入门"));
        while (shadowOf(main).getNextStartedActivity() != null) idle();
        return main;
    }

    private static RecyclerView courseList(MainActivity main) {
        List<View> lists = new ArrayList<>();
        collect(find(main.getSupportFragmentManager(), LessonListFragment.class).getView(), RecyclerView.class, lists);
        // Takes the first visible RecyclerView under the lesson list fragment; with none, get(0)
        // throws.
        return (RecyclerView) lists.get(0);
    }

    /** Taps the video course 青铜器入门 in the lessons tab and opens the screen it starts. */
    private static ActivityController<VideoLessonActivity> videoCourseScreen() {
        MainActivity main = lessonsTab();
        // Adapter position 1 is the video course, whose sid is k2.
        courseList(main).findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent video = shadowOf(main).getNextStartedActivity();
        assertEquals(VideoLessonActivity.class.getName(), video.getComponent().getClassName());
        // Building the activity with the recorded intent passes its data extra on, as a real start
        // would.
        ActivityController<VideoLessonActivity> controller = Robolectric.buildActivity(VideoLessonActivity.class, video).setup();
        // The screen is ready once the course title 看懂青铜器 has arrived from the backend.
        Backend.await(() -> texts(controller.get().getWindow().getDecorView()).contains("看懂青铜器"));
        return controller;
    }

    private static VideoLessonActivity videoCourse() {
        return videoCourseScreen().get();
    }

    @Test
    public void lessonsTabListsCoursesAndActivitiesAndOpensThem() {
        MainActivity main = lessonsTab();
        View root = main.getWindow().getDecorView();
        assertTrue(texts(root).toString(), texts(root).containsAll(List.of("青铜器入门", "3集", "2集", "免费", "王老师/研究员")));
        // The first request of the course list carries page_num 1; the 0 is used only if the
        // parameter is missing.
        assertEquals(1, backend.server.call("/app/cs_course/interface/get_page").number("page_num", 0));

        // A video course opens the video course screen with the course.
        RecyclerView list = courseList(main);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent video = shadowOf(main).getNextStartedActivity();
        assertEquals(VideoLessonActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("k2", ((OnlineLesson) video.getSerializableExtra("data")).sid);

        // Any other course opens its web page.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Opening the web page is posted work, so the looper must run before the fragment can be
        // found.
        idle();
        ArtWebFragment web = find(main.getSupportFragmentManager(), ArtWebFragment.class);
        assertNotNull(web);
        List<View> webViews = new ArrayList<>();
        collect(web.getView(), WebView.class, webViews);
        // The shadow WebView records the last URL it was asked to load, which is compared with the
        // course detail URL for k1.
        assertEquals(UrlBuilder.getCourseDetailUrl("k1"), shadowOf((WebView) webViews.get(0)).getLastLoadedUrl());
        // Going back leaves the web page, so the next click finds the tab's own texts under root.
        main.onBackPressed();
        idle();

        // The second tab lists the activities, adult and child prices summed.
        click(root, main.getString(R.string.activity_apply));
        Backend.await(() -> texts(root).contains("周末拓印体验") && texts(root).contains("博物馆奇妙夜"));
        // The listed price 70 is the adult and child prices added together.
        assertTrue(texts(root).toString(), texts(root).containsAll(List.of("杭州", "2小时", "70")));
    }

    @Test
    public void videoCourseShowsSummaryLessonsAndComments() {
        VideoLessonActivity activity = videoCourse();
        View root = activity.getWindow().getDecorView();
        assertEquals("k2", backend.server.call("/app/cs_course/h5_front/get_by_sid").param("course_sid"));
        assertTrue(texts(root).contains("购买后可观看全部3节课程"));

        // The lessons tab asks for the page after the first; a locked lesson asks to buy.
        click(root, activity.getString(R.string.lesson_list));
        RecyclerView lessons = activity.findViewById(R.id.lessonList);
        Backend.await(() -> backend.server.call("/app/cs_lesson/get_page_by_course_sid") != null && texts(root).contains("第三课 器形"));
        // The lesson list asks for page 2, yet its adapter holds all three lessons.
        assertEquals(2, backend.server.call("/app/cs_lesson/get_page_by_course_sid").number("page_num", 0));
        assertEquals(3, lessons.getAdapter().getItemCount());
        // Position 1 is a locked lesson; tapping it shows a toast instead of playing it.
        lessons.findViewHolderForAdapterPosition(1).itemView.performClick();
        idle();
        assertEquals("请购买", lastToast());

        // The comments tab asks for the comments of the lesson on show.
        click(root, activity.getString(R.string.lesson_user_comments));
        Backend.await(() -> backend.server.call("/app/comment/list") != null);
        // The comment request names the lesson on show, l1, as object_sid and its table as
        // object_table.
        assertEquals("l1", backend.server.call("/app/comment/list").param("object_sid"));
        assertEquals("cs_lesson", backend.server.call("/app/comment/list").param("object_table"));
    }

    @Test
    public void videoCourseRecreatedByTheSystemStillShowsTheCourse() {
        ActivityController<VideoLessonActivity> controller = videoCourseScreen();
        // recreate destroys the activity and builds a new one from saved state, so
        // controller.get() and the root view must be read again afterwards.
        controller.recreate();
        idle();
        View root = controller.get().getWindow().getDecorView();
        Backend.await(() -> texts(root).contains("看懂青铜器"));
        assertTrue(texts(root).toString(), texts(root).contains("购买后可观看全部3节课程"));
    }

    @Test
    public void speakersTabShowsEachSpeakersNameAndTitle() {
        VideoLessonActivity activity = videoCourse();
        View root = activity.getWindow().getDecorView();
        click(root, activity.getString(R.string.home_speaker));
        RecyclerView speakers = activity.findViewById(R.id.mListView);
        Backend.await(() -> speakers.getAdapter().getItemCount() == 2);
        // Measuring with 0 (UNSPECIFIED) and laying out to fixed bounds makes the list bind its
        // rows; without a layout, findViewHolderForAdapterPosition can return null.
        speakers.measure(0, 0);
        speakers.layout(0, 0, 1000, 2000);
        View second = speakers.findViewHolderForAdapterPosition(1).itemView;
        // Row texts come in pre-order: the speaker's name, then their title.
        assertEquals(List.of("赵老师", "馆员"), texts(second));
        assertEquals(List.of("王老师", "研究员"), texts(speakers.findViewHolderForAdapterPosition(0).itemView));
    }

    /** The text of the last toast, also when it is shown as a view of its own (ToastUtils). */
    private static String lastToast() {
        android.widget.Toast toast = ShadowToast.getLatestToast();
        if (toast == null) return null;
        // A plain text toast has no custom view, so its text is read from the shadow;
        // String.valueOf turns a null text into "null".
        if (toast.getView() == null) return String.valueOf(ShadowToast.getTextOfLatestToast());
        List<View> views = new ArrayList<>();
        collect(toast.getView(), TextView.class, views);
        // A toast with a custom view reports its first visible TextView's text, or null if it has
        // none.
        return views.isEmpty() ? null : ((TextView) views.get(0)).getText().toString();
    }
}
