package ixnodor.com.cn.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.content.Intent;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import ixnodor.com.cn.H5.GeneralWebFragment;
import ixnodor.com.cn.H5.v3.PaintV3Fragment;
import ixnodor.com.cn.H5.WebJsBridge;
import ixnodor.com.cn.base.PagerFragment;
import ixnodor.com.cn.main.MainFragment;
import ixnodor.com.cn.search.common.ExploreCulturalRelicsFragment;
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
import ixnodor.com.cn.testing.FakeBackend;

/** Jobs of §1 Q (search): reached the way the app reaches them, from the home bar, Mine or a web page. */
@RunWith(RobolectricTestRunner.class)
public class SearchJobsTest {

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
        FakeBackend.await(() -> {
            RecyclerView list = suggestions(activity);
            if (list == null) return false;
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 480, 800);
            return list.getChildCount() > 0;
        });
    }

    // Q1: home search bar -> typing asks for suggestions -> picking one opens the tabbed results for it.
    @Test
    public void globalSearchSuggestsThenShowsTabbedResults() {
        FakeBackend backend = FakeBackend.install().reply("/app/seek/input/match",
                "{\"status\":0,\"data\":[{\"name\":\"齐白石\",\"sid\":\"9\",\"type\":\"artist\"}]}");
        MainActivity activity = start();
        activity.findViewById(R.id.flSearch).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        SearchFragment search = find(activity, SearchFragment.class);
        assertNotNull(search);

        type(search.getView(), "白石");
        awaitRows(activity);
        assertTrue(backend.request("/app/seek/input/match").contains("wordStr=%E7%99%BD%E7%9F%B3"));
        assertTrue(backend.request("/app/seek/input/match").contains("flag=index"));
        RecyclerView list = suggestions(activity);
        assertEquals("齐白石", ((android.widget.TextView) list.getChildAt(0).findViewById(R.id.tv_search_suggest_text)).getText().toString());

        list.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(find(activity, SearchResultFragment.class));
        SearchWebContentFragment firstTab = find(activity, SearchWebContentFragment.class);
        assertNotNull(firstTab);
        String url = shownUrl(firstTab);
        assertTrue(url, url.contains("/app/seek/index/result?uid="));
        assertTrue(url, url.contains("&s=齐白石"));
    }

    // Q2: Mine "印章" -> suggestions for the chosen category (印文 = stamp) -> a web list "搜索结果".
    @Test
    public void stampSearchSuggestsAndOpensTheStampList() {
        FakeBackend backend = FakeBackend.install().reply("/app/seek/input/match",
                "{\"status\":0,\"data\":[{\"name\":\"白石老人\",\"sid\":\"3\",\"type\":\"stamp\"}]}");
        MainActivity activity = start();
        activity.findViewById(R.id.tvTabMine).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.stamps).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        SearchStampFragment stamps = find(activity, SearchStampFragment.class);
        assertNotNull(stamps);

        type(stamps.getView(), "白石");
        awaitRows(activity);
        String request = backend.request("/app/seek/input/match");
        assertTrue(request, request.contains("flag=stamp") && request.contains("version=V3"));

        suggestions(activity).getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ixnodor.com.cn.search.stamp.SearchResultFragment result =
                find(activity, ixnodor.com.cn.search.stamp.SearchResultFragment.class);
        assertNotNull(result);
        assertTrue(shownUrl(result).endsWith("/web-app/html/stamp/content_list.html?s=白石老人"));
    }

    // Q3: a dynasty tag in a web page opens the stamp search with the tag's text and dynasty range.
    @Test
    public void dynastyTagFromAWebPageOpensTheStampsOfThatRange() throws Exception {
        MainActivity activity = start();
        new WebJsBridge(shownTab(activity)).searchDynastyTagClicked(
                new JSONObject("{\"text\":\"清朝\",\"sy\":\"1644\",\"fy\":\"1911\"}"));
        shadowOf(Looper.getMainLooper()).idle();

        SearchStampDynastyFragment page = find(activity, SearchStampDynastyFragment.class);
        assertNotNull(page);
        assertEquals("清朝", ((EditText) page.getView().findViewById(R.id.et_input)).getText().toString());
        String url = shownUrl(find(activity, WebSearchFragment.class));
        assertTrue(url, url.contains("/app/seek/stamp/dynasty/result?uid="));
        assertTrue(url, url.endsWith("&sy=1644&fy=1911&s=清朝"));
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

    // Q5: painting search from a web page: a style opens its web list, artist opens the search, dynasty the result tabs.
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

        bridge.onSearchPaint("artist");
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(find(activity, SearchFragment.class));
        bridge.onSearchPaint("dynasty");
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(find(activity, SearchPagerFragement.class));
    }

    // Q7: relics search by keyword: the newest list fills from the reply and stops loading more on the last page.
    @Test
    public void relicsSearchListsResultsAndStopsOnTheLastPage() throws Exception {
        FakeBackend backend = FakeBackend.install().reply("/app/artwork/interface/get_page_by_search",
                "{\"status\":0,\"data\":{\"result\":[{\"sid\":\"a1\",\"title\":\"青铜鼎\"},{\"sid\":\"a2\",\"title\":\"青铜爵\"}],"
                        + "\"filter\":[{\"name\":\"朝代\",\"value\":[{\"name\":\"商\",\"count\":2,\"facet_name\":\"朝代\"}]}],"
                        + "\"page_info\":{\"page_num\":1,\"page_size\":20,\"pages\":1,\"total\":2}}}");
        MainActivity activity = start();
        find(activity, MainFragment.class).startFragment(ExploreCulturalRelicsFragment.newInstance("青铜"));
        shadowOf(Looper.getMainLooper()).idle();
        View page = find(activity, ExploreCulturalRelicsFragment.class).getView();
        RecyclerView newest = page.findViewById(R.id.mListview);
        FakeBackend.await(() -> newest.getAdapter().getItemCount() == 2);
        String request = backend.request("/app/artwork/interface/get_page_by_search");
        assertTrue(request, request.contains("\"search_text\":\"青铜\"") && request.contains("\"page_num\":1"));

        java.lang.reflect.Field finished = com.scwang.smartrefresh.layout.SmartRefreshLayout.class.getDeclaredField("loadmoreFinished");
        finished.setAccessible(true);
        assertTrue("no more pages after the last one", (Boolean) finished.get(page.findViewById(R.id.mRefreshView)));
    }

    // Q1, bridge: a tag in the history page searches for it; "look more" in a result tab selects that category's tab.
    @Test
    public void historyTagSearchesAndLookMoreSelectsTheTab() throws Exception {
        MainActivity activity = start();
        activity.findViewById(R.id.flSearch).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        SearchHistoryFragment history = find(activity, SearchHistoryFragment.class);
        assertTrue(shownUrl(history).endsWith("/web-app/search/#/search_history"));

        new WebJsBridge(history).searchTagClicked(new JSONObject("{\"text\":\"青花瓷\"}"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("青花瓷", ((EditText) activity.findViewById(R.id.et_input)).getText().toString());
        assertNotNull(find(activity, SearchResultFragment.class));
        SearchWebContentFragment tab = find(activity, SearchWebContentFragment.class);
        assertTrue(shownUrl(tab), shownUrl(tab).contains("&s=青花瓷"));

        new WebJsBridge(tab).searchLookMore("画作");
        shadowOf(Looper.getMainLooper()).idle();
        androidx.viewpager.widget.ViewPager pager = find(activity, SearchResultFragment.class).getView().findViewById(R.id.vp_base_pager_content);
        assertEquals(3, pager.getCurrentItem());
    }

    // Q5 -> Q1: an artist search for paintings opens a single result page for the picked name.
    @Test
    public void paintArtistSearchOpensOneResultPage() {
        FakeBackend.install().reply("/app/seek/input/match",
                "{\"status\":0,\"data\":[{\"name\":\"徐悲鸿\",\"sid\":\"5\",\"type\":\"artist\"}]}");
        MainActivity activity = start();
        new WebJsBridge(shownTab(activity)).onSearchPaint("artist");
        shadowOf(Looper.getMainLooper()).idle();
        type(find(activity, SearchFragment.class).getView(), "悲鸿");
        awaitRows(activity);
        suggestions(activity).getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        String url = shownUrl(find(activity, SearchResultSingleFragment.class));
        assertTrue(url, url.contains("/web-app/search/#/paint_result?type=artist&uid=") && url.endsWith("&s=徐悲鸿"));
    }

    // Q6: Mine "画作" shows the painting collection; the artist tab asks for the artist names and picking one renames the tab.
    @Test
    public void paintCollectionFiltersByArtist() {
        FakeBackend backend = FakeBackend.install().reply("/app/artist_show/interface/get_artist_name",
                "{\"status\":0,\"data\":{\"artist_list\":[\"齐白石\",\"张大千\"]}}");
        MainActivity activity = start();
        activity.findViewById(R.id.tvTabMine).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.paints).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        PaintV3Fragment paints = find(activity, PaintV3Fragment.class);
        assertTrue(shownUrl(paints).endsWith("/web-app/html/paint/list.html"));

        paints.getView().findViewById(R.id.llPaintArtist).performClick();
        FakeBackend.await(() -> shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        assertTrue(backend.request("/app/artist_show/interface/get_artist_name").contains("\"did\""));
        RecyclerView names = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.rv);
        names.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        names.layout(0, 0, 480, 800);
        assertEquals(2, names.getChildCount());
        names.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("张大千", ((TextView) paints.getView().findViewById(R.id.tvPaintArtist)).getText().toString());
    }

    // Q3, suggestions: typing in the dynasty page lists suggestions; picking one shows the results for it in that range.
    @Test
    public void dynastyPageSuggestsAndShowsResultsForThePick() throws Exception {
        FakeBackend backend = FakeBackend.install().reply("/app/artwork/interface/get_limit_for_search_recom",
                "{\"status\":0,\"data\":[{\"name\":\"乾隆御览之宝\",\"sid\":\"7\",\"type\":\"stamp\"}]}");
        MainActivity activity = start();
        new WebJsBridge(shownTab(activity)).searchDynastyTagClicked(
                new JSONObject("{\"text\":\"清朝\",\"sy\":\"1644\",\"fy\":\"1911\"}"));
        shadowOf(Looper.getMainLooper()).idle();
        type(find(activity, SearchStampDynastyFragment.class).getView(), "乾隆");
        awaitRows(activity);
        FakeBackend.await(() -> backend.requests.stream().anyMatch(r ->
                r.startsWith("/app/artwork/interface/get_limit_for_search_recom ") && r.contains("\"search_text\":\"乾隆\"")));

        suggestions(activity).getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        String url = shownUrl(find(activity, WebSearchFragment.class));
        assertTrue(url, url.endsWith("&sy=1644&fy=1911&s=乾隆御览之宝"));
    }

    // Q2, category: switching 印文 to 印主 asks again for the typed text as an owner and opens the owners' list.
    @Test
    public void stampSearchByOwnerAsksAgainAndOpensTheOwnerList() {
        FakeBackend backend = FakeBackend.install().reply("/app/seek/input/match",
                "{\"status\":0,\"data\":[{\"name\":\"吴昌硕\",\"sid\":\"4\",\"type\":\"artist\"}]}");
        MainActivity activity = start();
        activity.findViewById(R.id.tvTabMine).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.stamps).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View page = find(activity, SearchStampFragment.class).getView();
        type(page, "昌硕");
        page.findViewById(R.id.cityName).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView tags = (RecyclerView) shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        tags.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        tags.layout(0, 0, 480, 800);
        textView(tags, "印主").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("印主", ((TextView) page.findViewById(R.id.cityName)).getText().toString());
        FakeBackend.await(() -> backend.requests.stream().anyMatch(r -> r.startsWith("/app/seek/input/match ") && r.contains("flag=artist")));

        awaitRows(activity);
        suggestions(activity).getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        String url = shownUrl(find(activity, ixnodor.com.cn.search.stamp.SearchResultFragment.class));
        assertTrue(url, url.endsWith("/web-app/html/stamp/artist_list.html?s=吴昌硕"));
    }

    // Q3, by type: "shape" from a web page opens the stamp tabs of that type; a picked suggestion searches in them.
    @Test
    public void stampShapesShowTypeTabsAndSearchInThem() {
        FakeBackend.install().reply("/app/artwork/interface/get_limit_for_search_recom",
                "{\"status\":0,\"data\":[{\"name\":\"龙纹\",\"sid\":\"2\",\"type\":\"stamp\"}]}");
        MainActivity activity = start();
        new WebJsBridge(shownTab(activity)).onSearchStamp("shape");
        shadowOf(Looper.getMainLooper()).idle();
        SearchStampDynastyFragment page = find(activity, SearchStampDynastyFragment.class);
        TabLayout tabs = page.getView().findViewById(R.id.tl_base_pager_tab);
        assertEquals(6, tabs.getTabCount());
        assertEquals("圆形", tabs.getTabAt(1).getText().toString());
        List<String> first = new ArrayList<>();
        collectUrls(activity.getSupportFragmentManager(), first);
        assertTrue(first.toString(), first.stream().anyMatch(u -> u.contains("/app/seek/stamp/shape/result?uid=") && u.endsWith("&a=全部")));

        type(page.getView(), "龙");
        awaitRows(activity);
        suggestions(activity).getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        List<String> urls = new ArrayList<>();
        collectUrls(activity.getSupportFragmentManager(), urls);
        assertTrue(urls.toString(), urls.stream().anyMatch(u -> u.endsWith("&a=全部&s=龙纹")));
        assertTrue(urls.toString(), urls.stream().allMatch(u -> u.contains("&s=龙纹")));
    }

    /** The urls of every tab page shown under the manager. */
    static void collectUrls(FragmentManager fm, List<String> out) {
        for (Fragment f : fm.getFragments()) {
            if (f instanceof SearchWebContentFragment && f.getView() != null) out.add(shownUrl(f));
            if (f.isAdded()) collectUrls(f.getChildFragmentManager(), out);
        }
    }
}
