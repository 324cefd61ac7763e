/*
 * Shows a web-backed painting list with four native filter tabs above it: artist, collection
 * place, subject and dynasty. A tap on a tab fills one shared FilterPopup with that tab's Type
 * list and opens it. The artist list is fetched from the server the first time it is needed, and
 * the other three are built from the static name arrays. A pick in the popup relabels the tabs and
 * sends the chosen filter to the page's JavaScript through onSearchByFilter. The field
 * selectedIndex links a tap to the later pick: onViewClicked sets it, and the popup's select and
 * dismiss callbacks read it to know which tab they belong to.
 */
package ixnodor.com.cn.H5.v3;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import ixnodor.com.cn.H5.BaseWebFragment;
import ixnodor.com.cn.H5.FilterPopup;
import ixnodor.com.cn.H5.UrlBuilder;
import ixnodor.com.cn.R;
import ixnodor.com.cn.custom.MyToolBar;
import ixnodor.com.cn.file.UserManager;
import ixnodor.com.cn.model.Type;
import ixnodor.com.cn.network.ApiUrls;
import ixnodor.com.cn.network.LoadingStringCallback;
import ixnodor.com.cn.utils.IxnodorUtils;
import ixnodor.com.cn.utils.DialogUtils;
import ixnodor.com.cn.utils.JsonUtils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import wendu.dsbridge.DWebView;

public class PaintV3Fragment extends BaseWebFragment {

    /**
     * Tab text views in the same order as filterLabels, so index 0–3 addresses both the view and
     * its default label.
     */
    private List<TextView> filterViews;
    private String[] filterLabels = new String[]{"艺术家", "收藏地", "题材", "朝代"};
    /**
     * One popup is reused by all four tabs, and its content is swapped on each tap.
     */
    private FilterPopup filterMenu;
    /**
     * The single list handed to the popup; showFilterList clears and refills it, so the popup
     * keeps one list object while its entries change.
     */
    private List<Type> filterTypes;
    /**
     * Filled only by a successful artist request; while it stays empty, each artist tap sends a
     * new request.
     */
    private List<Type> artistTypes = new ArrayList<>();
    /**
     * The first entry of each name array is the "全部" choice, which applyFilter shows as the tab's
     * plain label instead of the item name.
     */
    public static final String[] museumNames = new String[]{
            "全部",
            "天津博物馆",
            "中国美术馆",
            "齐白石纪念馆",
            "大英国家博物馆",
            "大都会美术馆",
            "普拉多美术馆",
            "华盛顿国家美术馆",
            "华盛顿国立美术馆",
            "其他",
    };
    public static final String[] subjectNames = new String[]{
            "全部",
            "工笔建筑",
            "国画山水",
            "工笔花鸟",
            "人物群体",
            "风景街景",
            "风景田园",
            "静物花卉",
            "工笔仕女"
    };
    public static final String[] dynastyNames = new String[]{
            "全部",
            "近现代",
            "清朝",
            "明朝",
            "元朝",
            "宋辽金",
            "五代十国",
            "隋唐"
    };
    private List<Type> collectAddrTypes = new ArrayList<>(museumNames.length);
    private List<Type> subjectTypes = new ArrayList<>(subjectNames.length);
    private List<Type> ageTypes = new ArrayList<>(dynastyNames.length);
    /**
     * Tab index 0–3 of the most recently tapped tab, set in onViewClicked before the user picks
     * anything.
     */
    private int selectedIndex = 0;
    @BindView(R.id.tvPaintArtist)
    TextView tvPaintArtist;
    @BindView(R.id.llPaintArtist)
    LinearLayout llPaintArtist;

    @BindView(R.id.tvPaintCollectAddr)
    TextView tvPaintCollectAddr;
    @BindView(R.id.llPaintCollectAddr)
    LinearLayout llPaintCollectAddr;
    @BindView(R.id.tvPaintType)
    TextView tvPaintType;
    @BindView(R.id.llPaintType)
    LinearLayout llPaintType;
    @BindView(R.id.tvPaintAge)
    TextView tvPaintAge;
    @BindView(R.id.llPaintAge)
    LinearLayout llPaintAge;
    Unbinder unbinder;

    /**
     * Factory that returns a fragment pointed at the painting list URL.
     */
    public static PaintV3Fragment resetLoadMore() {
        PaintV3Fragment fragment = new PaintV3Fragment();
        fragment.setUrl(UrlBuilder.getPaintListUrl());
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_paints_v3, container, false);
        }

        // Binding runs on every view creation, even when rootView is reused, because onDestroyView
        // unbinds the previous binding.
        unbinder = ButterKnife.bind(this, rootView);
        initViews((DWebView) null);

        initToolBar();
        initFilterTabs();
        // The lists outlive the view, so they are only filled the first time.
        if (collectAddrTypes.isEmpty()) {
            initTypeLists();
        }
        return rootView;
    }

    @Override
    public void onPageWillDisappear() {

        super.onPageWillDisappear();
        if (filterMenu != null) {
            filterMenu.dismiss();
        }
    }

    /**
     * Builds one Type per name, in array order, for the three static tabs, and marks the first
     * entry of each list as checked. With the current arrays that gives 10, 9 and 8 entries.
     */
    private void initTypeLists() {
        for (String s : museumNames) {
            Type type = new Type();
            type.setName(s);
            this.collectAddrTypes.add(type);
        }
        this.collectAddrTypes.get(0).setCheck(true);

        for (String s : subjectNames) {
            Type type = new Type();
            type.setName(s);
            this.subjectTypes.add(type);
        }
        this.subjectTypes.get(0).setCheck(true);

        for (String s : dynastyNames) {
            Type type = new Type();
            type.setName(s);
            this.ageTypes.add(type);
        }
        this.ageTypes.get(0).setCheck(true);
    }

    /**
     * Posts the device id and, when logged in, the session id and phone (empty strings otherwise)
     * as a JSON body. A progress dialog stays up until the success or error callback dismisses it.
     */
    private void loadArtists() {
        DialogUtils.showProgress(getActivity());
        Map<String, String> map = new HashMap<>();
        map.put("did", IxnodorUtils.generateDeviceId());
        map.put("user_sid", UserManager.isLoggedIn ? UserManager.getInstance().getSid() : "");
        map.put("user_phone", UserManager.isLoggedIn ? UserManager.getInstance().getPhone() : "");
        ((PostRequest) OkGo.post(ApiUrls.getArtistNameUrl()).tag("getArtistName")
                .upJson(new JSONObject(map))).execute(new LoadingStringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                DialogUtils.dismissProgress();
                // Any missing piece (body, root, data or artist_list) ends the callback quietly,
                // leaving artistTypes empty so the next tap retries.
                if (response.body() == null) {
                    return;
                }
                JSONObject root = JsonUtils.parseJSONObject(response.body());
                JSONObject data = JsonUtils.getJSONObject(root, "data");
                if (root == null || data == null) {
                    return;
                }
                JSONArray artists = JsonUtils.getJSONArray(data, "artist_list");
                if (artists == null) {
                    return;
                }

                // New entries are appended, which relies on this request running only while the
                // list is still empty.
                for (int i = 0; i < artists.length(); i++) {
                    Type type = new Type();
                    type.setName(JsonUtils.getStringAt(artists, i));
                    artistTypes.add(type);
                }
                // The popup opens only when at least one artist came back, with the first one
                // checked.
                if (artistTypes.size() > 0) {
                    artistTypes.get(0).setCheck(true);
                    showArtistFilter();
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                DialogUtils.dismissProgress();
            }
        });
    }

    private void initFilterTabs() {
        initFilterMenu(rootView);
        filterViews = new ArrayList<>();
        filterViews.add(tvPaintArtist);
        filterViews.add(tvPaintCollectAddr);
        filterViews.add(tvPaintType);
        filterViews.add(tvPaintAge);


    }

    private void initFilterMenu(View rootView) {
        View filterContainerView = rootView.findViewById(R.id.llHeaderParent);

        // Span count 1 is only the starting value; every showFilterList call sets its own.
        this.filterMenu = new FilterPopup(getActivity(), filterContainerView, 1, (position, item) -> onFilterSelected(position, item));

        this.filterMenu.setOnDismissListener(() -> onFilterDismissed());
        filterTypes = new ArrayList<>();
    }

    /**
     * The picked item's own position is not used; the tab comes from selectedIndex, set when the
     * tab was tapped.
     */
    private void onFilterSelected(int selectedItemIndex, Object item) {
        Type type = (Type) item;
        applyFilter(selectedIndex, type);



    }

    private void onFilterDismissed() {
        IxnodorUtils.logNoop("消失了");
        // When the popup closes, the tab it belonged to goes to mode 2: gold text with the blue
        // down arrow.
        setTabStyle(filterViews.get(selectedIndex), 2);
    }

    private void initToolBar() {
        toolbar = rootView.findViewById(R.id.toolbar);
        toolbar.setLeftIcon(R.mipmap.icon_back);
        toolbar.setLeftVisible(true);
        toolbar.setLeftClickListener((View.OnClickListener) view -> onBackClicked3(view));
        toolbar.setTitleText("书画集");
    }

    private void onBackClicked3(View view) {
        goBack();
    }

    // index 99 resets every tab before the chosen one is styled
    private void selectTab(int index, int arrowMode) {
        // Used as a sentinel, 99 styles all four tabs with mode 0.
        if (index == 99) {
            for (TextView tab : filterViews) {
                setTabStyle(tab, 0);
            }


        } else {
            // Reset first, then style one tab, so exactly one tab shows the given mode.
            selectTab(99, arrowMode);
            setTabStyle(filterViews.get(index), arrowMode);
        }
    }

    /**
     * Modes 1 and 2 both use the gold text color; mode 0 and any other value use the normal title
     * color.
     */
    private void setTabStyle(TextView tab, int arrowMode) {
        if (arrowMode == 2) {
            tab.setTextColor(getResources().getColor(R.color.v4_dark_gold));
        } else if (arrowMode == 1) {
            tab.setTextColor(getResources().getColor(R.color.v4_dark_gold));
        } else {
            tab.setTextColor(getResources().getColor(R.color.v4_title_text));
        }

        setTabArrow(tab, arrowMode);

    }

    /**
     * Mode 2 uses the blue down arrow, 1 the up arrow and 0 the plain down triangle.
     */
    private void setTabArrow(TextView tab, int arrowMode) {
        Drawable icon = null;
        if (arrowMode == 2) {
            icon = getResources().getDrawable(R.drawable.ic_down_t_blue);
        } else if (arrowMode == 1) {
            icon = getResources().getDrawable(R.drawable.ic_up_t);
        } else if (arrowMode == 0) {
            icon = getResources().getDrawable(R.drawable.ic_down_triangle);
        }
        // setCompoundDrawables draws with the drawable's current bounds, so they are set to its
        // minimum size first, or the icon would not appear.
        icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
        tab.setCompoundDrawables(null, null, icon, null);
    }

    @OnClick({R.id.llPaintArtist, R.id.llPaintCollectAddr, R.id.llPaintType, R.id.llPaintAge})
    public void onViewClicked(View view) {
        // Closes any popup still open from another tab before this tap reopens it with new
        // content.
        if (filterMenu != null) {
            filterMenu.dismiss();
        }
        switch (view.getId()) {
            case R.id.llPaintArtist:
                // With no artists yet the popup opens later, from the request callback. The tab is
                // still styled right away as open.
                if (artistTypes.size() == 0) {
                    loadArtists();
                } else {
                    showArtistFilter();
                }

                selectedIndex = 0;
                selectTab(selectedIndex, 1);
                break;
            case R.id.llPaintCollectAddr:

                // Collection places use 3 columns; the other tabs use 4.
                showFilterList(3, collectAddrTypes);
                selectedIndex = 1;
                selectTab(selectedIndex, 1);
                break;
            case R.id.llPaintType:
                showFilterList(4, subjectTypes);
                selectedIndex = 2;
                selectTab(selectedIndex, 1);
                break;
            case R.id.llPaintAge:
                showFilterList(4, ageTypes);
                selectedIndex = 3;
                selectTab(selectedIndex, 1);
                break;
            default:
                break;
        }
    }

    private void showFilterList(int spanCount, List<Type> typeList) {
        filterMenu.setSpanCount(spanCount);
        filterTypes.clear();
        filterTypes.addAll(typeList);
        filterMenu.setTypes(filterTypes);
        filterMenu.show();
    }

    private void showArtistFilter() {
        showFilterList(4, artistTypes);
    }

    /**
     * Builds the JSON for the page from the fixed section title, the tab's label and the picked
     * name. For example, picking "清朝" under tab 3 sends item2 "朝代" and item3 "清朝".
     */
    private void applyFilter(int type, Type item) {
        JSONObject obj = new JSONObject();
        JsonUtils.putString(obj, "item1", "书画集");
        JsonUtils.putString(obj, "item2", filterLabels[type]);
        JsonUtils.putString(obj, "item3", item.getName());
        // All tabs go back to their default labels first, so only the tab just filtered shows a
        // chosen value.
        for (int i = 0; i < filterViews.size(); i++) {
            filterViews.get(i).setText(filterLabels[i]);
        }
        String name = item.getName();
        // Picking "全部" under tab 1 leaves that tab reading "收藏地" instead of "全部".
        if ("全部".equals(name)) {
            name = filterLabels[type];
        }
        filterViews.get(type).setText(name);
        callJsFunction("onSearchByFilter", new Object[]{obj.toString()});
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
