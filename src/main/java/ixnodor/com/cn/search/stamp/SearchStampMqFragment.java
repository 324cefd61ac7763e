/*
 * Shows seal categories for the Ming and Qing dynasties, one pager page for each, switched by the
 * toolbar's two tabs. Each PagerFragment holds this fragment as its PageProvider through a weak
 * reference and asks it for a page count, page titles and the pages themselves. Every answer
 * depends on mingSelected, so a pager gets the list of whichever dynasty is selected when it asks.
 * That is why selecting Qing flips the flag and then reloads the Qing pager.
 */
package ixnodor.com.cn.search.stamp;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ixnodor.com.cn.H5.UrlBuilder;
import ixnodor.com.cn.R;
import ixnodor.com.cn.base.BaseFragment;
import ixnodor.com.cn.base.BaseToolbarFragment;
import ixnodor.com.cn.base.PageProvider;
import ixnodor.com.cn.base.PagerFragment;
import ixnodor.com.cn.custom.navigationbar.NavigationBar;
import ixnodor.com.cn.search.paint.PaintSearchFragment;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;

public class SearchStampMqFragment extends BaseToolbarFragment implements PageProvider, NavigationBar.OnTabSelectListener {

    private View rootView;

    private PagerFragment mingPage;
    private PagerFragment qingPage;

    /**
     * Starts true, so the pagers' first requests get the Ming list.
     */
    private Boolean mingSelected = true;


    public SearchStampMqFragment() {
    }

    public static SearchStampMqFragment newInstance() {
        return new SearchStampMqFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On first creation both pagers are built with their toolbars hidden and loaded together,
        // mingPage first to match tab 0.
        if (findChildFragment(PagerFragment.class) == null) {
            mingPage = PagerFragment.newInstance();
            qingPage = PagerFragment.newInstance();
            mingPage.toolbarVisible = false;
            qingPage.toolbarVisible = false;

            mingPage.pageProviderRef = new WeakReference<PageProvider>(this);
            qingPage.pageProviderRef = new WeakReference<PageProvider>(this);

            loadMultipleRootFragment(R.id.ll_search_stamp_mq, 0, mingPage, qingPage);
        } else {
            // Restored children come back in the order they were added: Ming first, then Qing.
            for (Object child : getChildFragmentManager().getFragments()) {
                if (child instanceof PagerFragment) {
                    if (mingPage == null)
                        mingPage = (PagerFragment) child;
                    else if (qingPage == null)
                        qingPage = (PagerFragment) child;
                }
            }
            // Restored fragments are new instances, so the provider link, a plain field, has to be
            // set again.
            mingPage.pageProviderRef = new WeakReference<PageProvider>(this);
            qingPage.pageProviderRef = new WeakReference<PageProvider>(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_search_stamp_mq, container, false);
        }
        initToolBar();
        return rootView;
    }

    private void initToolBar() {
        toolbar = rootView.findViewById(R.id.toolbar);
        initToolbar(toolbar);
        // Tab 0 is Ming and tab 1 is Qing, matching onTabSelected.
        toolbar.setTabTitles(new String[]{"   明   ", "  清  "});
        toolbar.setOnTabSelectListener(this);
    }

    @Override
    public void onTabSelected(int index) {
        // Any index other than 0 shows Qing.
        if (index == 0) {
            showMing();
        } else
            showQing();
    }

    private void showMing() {
        mingSelected = true;
        showHideFragment(mingPage, qingPage);
    }

    private void showQing() {
        mingSelected = false;
        // Both pagers were built while Ming was selected: the Qing one takes its own pages now.
        qingPage.reload();
        showHideFragment(qingPage, mingPage);
    }

    ArrayList<String> stampNames;

    /**
     * The one list is reused and refilled on every call: 6 names for Ming, 12 for Qing.
     */
    private ArrayList<String> loadStampNames() {
        if (stampNames == null)
            stampNames = new ArrayList<>();
        else
            stampNames.clear();
        String[] names;
        if (mingSelected) {
            names = new String[]{"国宝", "宫殿名玺", "年号玺及御书玺", "吉祥词句玺", "道释玺与图案玺", "后妃宝玺"};
        } else {
            names = new String[]{"国宝", "宫殿名玺", "康熙诸玺", "雍正诸玺", "乾隆诸玺", "嘉庆诸玺", "道光诸玺", "咸丰诸玺", "同治诸玺", "光绪诸玺", "宣统诸玺", "慈禧诸玺"};
        }
        stampNames.addAll(Arrays.asList(names));
        return stampNames;
    }

    @Override
    public int getPageCount() {
        // Also rebuilds stampNames, so getPageTitle and createPage read the list of the last count
        // request.
        return loadStampNames().size();
    }

    @Override
    public String getPageTitle(int position) {
        // A position past the list yields a null title.
        if (stampNames.size() > position)
            return stampNames.get(position);
        return null;
    }

    @Override
    public BaseFragment createPage(int position) {
        String url = UrlBuilder.getStampUrl("seal");
        // Example: Ming at position 1 gives the seal URL plus "&a=明&b=宫殿名玺".
        return PaintSearchFragment.newInstance(url + "&a=" + (mingSelected ? "明" : "清") + "&b=" + stampNames.get(position));
    }

    @Override
    public String getTitle() {
        return null;
    }
}
