package ixnodor.com.cn.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import android.content.Intent;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.lzy.okgo.OkGo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ixnodor.com.cn.H5.GeneralWebFragment;
import ixnodor.com.cn.H5.v3.PaintV3Fragment;
import ixnodor.com.cn.H5.WebJsBridge;
import ixnodor.com.cn.base.PagerFragment;
import ixnodor.com.cn.search.common.SearchHistoryFragment;
import ixnodor.com.cn.search.common.SearchPagerFragement;
import ixnodor.com.cn.search.common.SearchResultSingleFragment;
import ixnodor.com.cn.search.paint.PaintSearchFragment;
import ixnodor.com.cn.search.paint.SearchPaintStyleListActivity;
import ixnodor.com.cn.search.stamp.SearchStampMqFragment;
import ixnodor.com.cn.R;
import ixnodor.com.cn.base.BaseFragment;
import ixnodor.com.cn.main.MainActivity;
import ixnodor.com.cn.search.common.SearchFragment;
import ixnodor.com.cn.search.common.SearchResultFragment;
import ixnodor.com.cn.search.paint.SearchWebContentFragment;
import ixnodor.com.cn.search.stamp.SearchStampDynastyFragment;
import ixnodor.com.cn.search.stamp.SearchStampFragment;
import ixnodor.com.cn.search.ui.WebSearchFragment;
import ixnodor.com.cn.testing.Backend;

/** Jobs of §1 Q (search): reached the way the app reaches them, from the home bar, Mine or a web page. */
@RunWith(RobolectricTestRunner.class)
public class SearchJobsTest {

    @Rule public final Backend backend = new Backend();

    static MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The last added fragment of the class in the manager or any child manager below it. */
    static <T extends Fragment> T find(FragmentManager fm, Class<T> type) {
        T found = null;
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f)) found = type.cast(f);
            T child = f.isAdded() ? find(f.getChildFragmentManager(), type) : null;
            if (child != null) found = child;
        }
        return found;
    }

    static <T extends Fragment> T find(MainActivity activity, Class<T> type) {
        return find(activity.getSupportFragmentManager(), type);
    }

    /** The web page a web fragment shows. */
    static String shownUrl(Fragment web) {
        WebView webView = web.getView().findViewById(R.id.webview);
        return shadowOf(webView).getLastLoadedUrl();
    }

    /** The page a web page's bridge talks for: the tab shown under the main page. */
    static BaseFragment shownTab(MainActivity activity) {
        for (Fragment f : find(activity, ixnodor.com.cn.main.MainFragment.class).getChildFragmentManager().getFragments()) {
            if (!f.isHidden() && f.getId() == R.id.flTabContainer) return (BaseFragment) f;
        }
        throw new AssertionError("no tab shown");
    }

    static void type(View root, String text) {
        EditText input = root.findViewById(R.id.et_input);
        input.requestFocus();
        input.setText(text);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static RecyclerView suggestions(MainActivity activity) {
        return activity.findViewById(R.id.rv_search_suggest);
    }

    static void awaitRows(MainActivity activity) {
        Backend.await(() -> {
            RecyclerView list = suggestions(activity);
            if (list == null) return false;
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 480, 800);
            return list.getChildCount() > 0;
        });
    }

    /** The texts of the suggestion rows shown. */
    static List<String> rows(MainActivity activity) {
        List<String> out = new ArrayList<>();
        RecyclerView list = suggestions(activity);
        for (int i = 0; i < list.getChildCount(); i++) {
            out.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_search_suggest_text)).getText().toString());
        }
        return out;
    }

    // Q1: home search bar -> history page -> typing lists the seed names that hold the text -> picking one opens
    // the tabbed results for it; "look more" in a result page selects that category's tab.
    @Test
    public void globalSearchSuggestsThenShowsTabbedResults() {
        MainActivity activity = start();
        activity.findViewById(R.id.flSearch).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        SearchFragment search = find(activity, SearchFragment.class);
        assertTrue(shownUrl(find(activity, SearchHistoryFragment.class)).endsWith("/web-app/search/#/search_history"));

        type(search.getView(), "白石");
        awaitRows(activity);
        assertEquals("index", backend.server.call("/app/seek/input/match").param("flag"));
        assertEquals(Arrays.asList("齐白石", "白石老人"), rows(activity));

        suggestions(activity).getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        SearchWebContentFragment firstTab = find(activity, SearchWebContentFragment.class);
        String url = shownUrl(firstTab);
        assertTrue(url, url.contains("/app/seek/index/result?uid=") && url.contains("&s=" + Uri.encode("齐白石")));

        new WebJsBridge(firstTab).searchLookMore("画作");
        shadowOf(Looper.getMainLooper()).idle();
        androidx.viewpager.widget.ViewPager pager = find(activity, SearchResultFragment.class).getView().findViewById(R.id.vp_base_pager_content);
        assertEquals(3, pager.getCurrentItem());
    }

    // Q1: a tag picked in a result page searches its keyword again: the first tab shows the new keyword's results.
    @Test
    public void globalSearchAgainShowsTheNewKeywordInTheFirstTab() throws Exception {
        MainActivity activity = start();
        activity.findViewById(R.id.flSearch).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        type(find(activity, SearchFragment.class).getView(), "白石");
        awaitRows(activity);
        suggestions(activity).getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        new WebJsBridge(find(activity, SearchWebContentFragment.class)).searchTagClicked(new JSONObject("{\"text\":\"张大千\"}"));
        shadowOf(Looper.getMainLooper()).idle();
        List<String> urls = new ArrayList<>();
        collectUrls(find(activity, SearchResultFragment.class).getChildFragmentManager(), urls);
        assertTrue(urls.toString(), urls.get(0).contains("&a=全部") && urls.get(0).endsWith("&s=" + Uri.encode("张大千")));
    }

    // Q2: Mine "印章": 印文 suggests the stamps whose text holds the input; switching to 印主 asks again for
    // owners, and picking one opens the owners' list "搜索结果".
    @Test
    public void stampSearchSuggestsByCategoryAndOpensTheList() {
        MainActivity activity = start();
        activity.findViewById(R.id.tvTabMine).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.stamps).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View page = find(activity, SearchStampFragment.class).getView();
        type(page, "白石");
        awaitRows(activity);
        assertEquals(Arrays.asList("白石老人"), rows(activity));
        assertEquals("V3", backend.server.call("/app/seek/input/match").param("version"));

        page.findViewById(R.id.cityName).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView tags = (RecyclerView) shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        tags.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        tags.layout(0, 0, 480, 800);
        textView(tags, "印主").performClick();
        Backend.await(() -> {
            awaitRows(activity);
            return rows(activity).equals(Arrays.asList("齐白石"));
        });
        assertEquals("artist", backend.server.call("/app/seek/input/match").param("flag"));

        suggestions(activity).getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        String url = shownUrl(find(activity, ixnodor.com.cn.search.stamp.SearchResultFragment.class));
        assertTrue(url, url.endsWith("/web-app/html/stamp/artist_list.html?s=齐白石"));
    }

    // Q3: a dynasty tag in a web page opens the stamp search of that range; typing suggests the matching
    // stamps, and the pick is searched in that range.
    @Test
    public void dynastyTagSearchesStampsInItsRange() throws Exception {
        MainActivity activity = start();
        new WebJsBridge(shownTab(activity)).searchDynastyTagClicked(
                new JSONObject("{\"text\":\"清朝\",\"sy\":\"1644\",\"fy\":\"1911\"}"));
        shadowOf(Looper.getMainLooper()).idle();
        SearchStampDynastyFragment page = find(activity, SearchStampDynastyFragment.class);
        assertEquals("清朝", ((EditText) page.getView().findViewById(R.id.et_input)).getText().toString());
        String url = shownUrl(find(activity, WebSearchFragment.class));
        assertTrue(url, url.contains("/app/seek/stamp/dynasty/result?uid=") && url.endsWith("&sy=1644&fy=1911&s=清朝"));
        // The page lists the seed's 清朝 stamps (a WebView loads nothing here: the test loads the page as it would).
        String listed = OkGo.getInstance().getOkHttpClient().newCall(new okhttp3.Request.Builder().url(url).build())
                .execute().body().string();
        assertTrue(listed, listed.contains("吴俊卿") && listed.contains("乾隆御览之宝") && !listed.contains("白石老人"));

        // Focused, the input asks for its text's suggestions (清朝 names none): that reply is let in before typing.
        page.getView().findViewById(R.id.et_input).requestFocus();
        awaitRows(activity);
        type(page.getView(), "乾隆");
        Backend.await(() -> {
            awaitRows(activity);
            return rows(activity).equals(Arrays.asList("乾隆御览之宝"));
        });
        assertEquals("乾隆", backend.server.call("/app/artwork/interface/get_limit_for_search_recom").json.get("search_text").getAsString());
        suggestions(activity).getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        url = shownUrl(find(activity, WebSearchFragment.class));
        assertTrue(url, url.endsWith("&sy=1644&fy=1911&s=乾隆御览之宝"));
    }

    // Q4: a stamp search opened by type ("shape", from a web page) shows its stamp list again when the typed
    // text is cleared, not the dynasty-only page searched for "null".
    @Test
    public void stampSearchByTypeShowsItsListAgainWhenTheInputIsCleared() {
        MainActivity activity = start();
        new WebJsBridge(shownTab(activity)).onSearchStamp("shape");
        shadowOf(Looper.getMainLooper()).idle();
        View page = find(activity, SearchStampDynastyFragment.class).getView();
        assertNotNull(find(activity, SearchResultFragment.class));
        type(page, "乾隆");
        awaitRows(activity);

        type(page, "");
        WebSearchFragment dynastyOnly = find(activity, WebSearchFragment.class);
        assertNull(dynastyOnly == null ? null : "shown: " + shownUrl(dynastyOnly), dynastyOnly);
        SearchResultFragment list = find(activity, SearchResultFragment.class);
        assertTrue(list != null && list.isVisible());
    }

    static TextView textView(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().trim().equals(text)) return (TextView) view;
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = textView(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Tab names and page urls of the pager that is shown inside the seal page. */
    static List<String> shownPager(SearchStampMqFragment page) {
        List<String> out = new ArrayList<>();
        for (Fragment f : page.getChildFragmentManager().getFragments()) {
            if (!(f instanceof PagerFragment) || f.isHidden()) continue;
            TabLayout tabs = f.getView().findViewById(R.id.tl_base_pager_tab);
            for (int i = 0; i < tabs.getTabCount(); i++) out.add(tabs.getTabAt(i).getText().toString());
            for (Fragment web : f.getChildFragmentManager().getFragments()) {
                if (web instanceof PaintSearchFragment) out.add(shownUrl(web));
            }
        }
        return out;
    }

    // Q4: "seal" from a web page opens Ming and Qing imperial seals, each with its own category tabs.
    @Test
    public void sealsShowMingThenQingCategories() {
        MainActivity activity = start();
        new WebJsBridge(shownTab(activity)).onSearchStamp("seal");
        shadowOf(Looper.getMainLooper()).idle();
        SearchStampMqFragment page = find(activity, SearchStampMqFragment.class);
        assertNotNull(page);
        List<String> ming = shownPager(page);
        assertEquals("国宝", ming.get(0));
        assertTrue(ming.toString(), ming.contains("后妃宝玺"));
        assertTrue(ming.toString(), ming.stream().anyMatch(u -> u.contains("/app/seek/stamp/seal?uid=") && u.endsWith("&a=明&b=国宝")));

        textView(page.getView(), "清").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        List<String> qing = shownPager(page);
        assertTrue(qing.toString(), qing.contains("康熙诸玺") && !qing.contains("后妃宝玺"));
        assertTrue(qing.toString(), qing.stream().anyMatch(u -> u.endsWith("&a=清&b=国宝")));
        assertTrue(qing.toString(), qing.stream().noneMatch(u -> u.contains("&a=明")));
    }

    // Q4: showing 清 again (清, 明, 清) reloads its pager: the current Qing page is a live page inside the pager.
    @Test
    public void sealsShowQingPagesAgainAfterMing() {
        MainActivity activity = start();
        new WebJsBridge(shownTab(activity)).onSearchStamp("seal");
        shadowOf(Looper.getMainLooper()).idle();
        SearchStampMqFragment page = find(activity, SearchStampMqFragment.class);
        for (String tab : new String[] {"清", "明", "清"}) {
            textView(page.getView(), tab).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        Fragment qing = page.getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof PagerFragment && !f.isHidden()).findFirst().get();
        View pager = qing.getView().findViewById(R.id.vp_base_pager_content);
        List<String> shown = new ArrayList<>();
        for (Fragment f : qing.getChildFragmentManager().getFragments()) {
            if (f.isAdded() && f.getView() != null && f.getView().getParent() == pager) shown.add(shownUrl(f));
        }
        assertTrue(shown.toString(), shown.stream().anyMatch(u -> u.endsWith("&a=清&b=国宝")));
    }

    // Q4: after the screen turns, the seal page still switches to the Qing seals.
    @Test
    public void sealsSwitchToQingAfterRecreate() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        new WebJsBridge(shownTab(controller.get())).onSearchStamp("seal");
        shadowOf(Looper.getMainLooper()).idle();
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        SearchStampMqFragment page = find(controller.get(), SearchStampMqFragment.class);
        textView(page.getView(), "清").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        List<String> qing = shownPager(page);
        assertTrue(qing.toString(), qing.contains("康熙诸玺") && !qing.contains("后妃宝玺"));
        assertTrue(qing.toString(), qing.stream().anyMatch(u -> u.endsWith("&a=清&b=国宝")));
    }

    // Q5: painting search from a web page: a style opens its web list, a dynasty the pager of the
    // first commit's /app/seek/paint pages, one per dynasty.
    @Test
    public void paintSearchFromAWebPageGoesByType() {
        MainActivity activity = start();
        WebJsBridge bridge = new WebJsBridge(shownTab(activity));
        bridge.onSearchPaint("山水");
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SearchPaintStyleListActivity.class.getName(), next.getComponent().getClassName());
        SearchPaintStyleListActivity list = Robolectric.buildActivity(SearchPaintStyleListActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        String url = shownUrl(find(list.getSupportFragmentManager(), GeneralWebFragment.class));
        assertTrue(url, url.contains("/app/seek/paint/山水?uid="));

        bridge.onSearchPaint("dynasty");
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(find(activity, SearchPagerFragement.class));
        List<String> urls = new ArrayList<>();
        collectUrls(activity.getSupportFragmentManager(), urls);
        assertTrue(urls.toString(), !urls.isEmpty() && urls.stream().allMatch(u -> u.contains("/app/seek/paint/dynasty?uid=")));
        assertTrue(urls.toString(), urls.get(0).endsWith("&a=近现代"));
    }

    // Q5 -> Q1: an artist search for paintings opens the single result page of the first commit's address
    // for the picked name; a second search shows the second name's results.
    @Test
    public void paintArtistSearchShowsTheResultsOfEachQuery() {
        MainActivity activity = start();
        new WebJsBridge(shownTab(activity)).onSearchPaint("artist");
        shadowOf(Looper.getMainLooper()).idle();
        View page = find(activity, SearchFragment.class).getView();
        type(page, "悲鸿");
        awaitRows(activity);
        suggestions(activity).getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        String url = shownUrl(find(activity, SearchResultSingleFragment.class));
        assertTrue(url, url.contains("/app/seek/paint/artist/result?uid=") && url.endsWith("&s=" + Uri.encode("徐悲鸿")));
        // The pick asks for the picked name's suggestions too (SearchFragment.onItemSelected); that reply is in
        // before the next query is typed, as for a person who reads the page first.
        Backend.await(() -> OkGo.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0);

        type(page, "大千");
        Backend.await(() -> {
            awaitRows(activity);
            return rows(activity).equals(Arrays.asList("张大千"));
        });
        suggestions(activity).getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        url = shownUrl(find(activity, SearchResultSingleFragment.class));
        assertTrue(url, url.contains("/app/seek/paint/artist/result?uid=") && url.endsWith("&s=" + Uri.encode("张大千")));
    }

    // Q6: Mine "画作" shows the painting collection; the artist tab lists the artists of the seed's
    // paintings and picking one renames the tab.
    @Test
    public void paintCollectionFiltersByArtist() {
        MainActivity activity = start();
        activity.findViewById(R.id.tvTabMine).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.paints).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        PaintV3Fragment paints = find(activity, PaintV3Fragment.class);
        assertTrue(shownUrl(paints).endsWith("/web-app/html/paint/list.html"));

        paints.getView().findViewById(R.id.llPaintArtist).performClick();
        Backend.await(() -> shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        RecyclerView names = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.rv);
        names.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        names.layout(0, 0, 480, 800);
        assertEquals(5, names.getAdapter().getItemCount());
        names.getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("张大千", ((TextView) paints.getView().findViewById(R.id.tvPaintArtist)).getText().toString());
    }

    /** The urls of every tab page shown under the manager. */
    static void collectUrls(FragmentManager fm, List<String> out) {
        for (Fragment f : fm.getFragments()) {
            if (f instanceof SearchWebContentFragment && f.getView() != null) out.add(shownUrl(f));
            if (f.isAdded()) collectUrls(f.getChildFragmentManager(), out);
        }
    }
}
