/*
 * Shows one paged list, either online lessons or activity applications, chosen by isOnline. The
 * flag drives every branch: the item type and adapter in setupRecycler, the endpoint in
 * requestPage, the model class and JSON list key in handleResponse, and the detail URL in
 * onItemSelected. Pages flow from requestPage through handleResponse to onPageLoaded. That method
 * appends to the items list, or replaces it on refresh, and then notifies the adapter.
 * SmartRefreshView triggers both pull-to-refresh, which always requests page 1, and load-more with
 * its own page number.
 */
package ixnodor.com.cn.lesson.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import ixnodor.com.cn.H5.UrlBuilder;
import ixnodor.com.cn.H5.v3.ArtWebFragment;
import ixnodor.com.cn.base.BaseActivity;
import ixnodor.com.cn.base.BaseFragment;
import ixnodor.com.cn.custom.SmartRefreshView;
import ixnodor.com.cn.lesson.adapter.ActivityApplyAdapter;
import ixnodor.com.cn.lesson.adapter.OnlineLessonAdapter;
import ixnodor.com.cn.model.ActivityApply;
import ixnodor.com.cn.model.OnlineLesson;
import ixnodor.com.cn.model.PageInfo;
import ixnodor.com.cn.network.ApiUrls;
import ixnodor.com.cn.network.PostRequestFactory;
import ixnodor.com.cn.network.StringResponseCallback;
import ixnodor.com.cn.utils.ApiClient;
import ixnodor.com.cn.utils.JsonModelUtils;

import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LessonListFragment extends BaseFragment {
    /**
     * The list handed to the adapter. onPageLoaded changes it in place and then calls
     * notifyDataSetChanged.
     */
    List items;
    RecyclerView.Adapter adapter;

    /**
     * Both the fragment's root view and the holder of the recycler, empty view and paging state.
     */
    SmartRefreshView refreshView;

    private boolean isOnline;

    public static LessonListFragment newInstance(int index) {
        LessonListFragment lessonListFragment = new LessonListFragment();
        // Only index 0 means online. The flag is also kept in the arguments, so it is restored
        // when the fragment is recreated.
        lessonListFragment.isOnline = index == 0;
        Bundle args = new Bundle();
        args.putBoolean("is_online", index == 0);
        lessonListFragment.setArguments(args);
        return lessonListFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        refreshView = new SmartRefreshView(getActivity());
        if (getArguments() != null) {
            // The saved argument wins over the field, so the flag survives recreation. The field
            // value is only the fallback.
            isOnline = getArguments().getBoolean("is_online", isOnline);
        }
        setupRecycler(refreshView);
        return refreshView;
    }

    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        // The first page is requested here rather than in onCreateView. refresh is false, so
        // nothing is cleared.
        requestPage(false, 1);
    }


    private void requestPage(final boolean refresh, final int page) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("version", "V1");
        params.put("page_num", page);
        // The endpoint follows isOnline, so the response must be parsed the same way in
        // handleResponse.
        PostRequestFactory.createFragmentPostRequest(this,
                isOnline ? ApiUrls.getCsCoursePageUrl() : ApiUrls.getCsActivityPageUrl(), params)
                .execute(new StringResponseCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                super.onSuccess(response);
                // Runs only on success, so a failed request leaves the list as it was.
                LessonListFragment.this.handleResponse(response, refresh, page);

            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                // Stops the refresh or load-more indicator so the user can retry. The list is left
                // unchanged.
                refreshView.resetState();
            }
        });
    }

    /**
     * The model class and JSON list key must match the item type setupRecycler chose for the same
     * flag. Otherwise the adapter would get objects of the wrong type.
     */
    private void handleResponse(Response<String> response, final boolean refresh, final int page) {
        if (isOnline) {
            ApiClient.PageListCallback processor = new ApiClient.PageListCallback<OnlineLesson>() {
                @Override
                public void onPage(List<OnlineLesson> data, PageInfo pageInfo) {
                    LessonListFragment.this.onPageLoaded(data, pageInfo, page, refresh);
                }
            };
            JsonModelUtils.handleListResponse(response, OnlineLesson.class, processor, "cs_course_list");
        } else {
            ApiClient.PageListCallback processor = new ApiClient.PageListCallback<ActivityApply>() {
                @Override
                public void onPage(List<ActivityApply> data, PageInfo pageInfo) {
                    LessonListFragment.this.onPageLoaded(data, pageInfo, page, refresh);
                }
            };
            JsonModelUtils.handleListResponse(response, ActivityApply.class, processor, "cs_activity_list");
        }
    }

    private void onPageLoaded(List data, PageInfo pageInfo, int page, boolean refresh) {
        // The empty view is decided only by the first page. A later empty page leaves whatever is
        // already shown.
        if (page == 1) {
            if (data == null || data.isEmpty()) {
                refreshView.setShowEmpty(true);
            } else {
                refreshView.setShowEmpty(false);
            }
        }
        // On refresh the old items are dropped before the new page is added, and paging starts
        // over. A refresh of page 1 with 10 results leaves exactly those 10.
        if (refresh) {
            items.clear();
            refreshView.resetPage();
            refreshView.setLoadMoreEnabled(false);
        }
        // A null pageInfo keeps the previous paging state.
        if (pageInfo != null) {
            refreshView.setPageInfo(pageInfo);
        }
        // A refused request brings no data.
        if (data != null) {
            items.addAll(data);
        }
        // Runs even when no data arrived, so the adapter and the refresh state are always brought
        // back in line.
        adapter.notifyDataSetChanged();
        refreshView.resetState();
    }

    private void setupRecycler(SmartRefreshView view) {
        if (isOnline) {
            items = new ArrayList<OnlineLesson>();
            adapter = new OnlineLessonAdapter((BaseActivity) getActivity(), this, items);
        } else {
            items = new ArrayList<ActivityApply>();
            adapter = new ActivityApplyAdapter((BaseActivity) getActivity(), this, items);
        }

        view.addListPage(0, 1);
        // adapter must already be built for the current isOnline value.
        view.setAdapter(adapter);

        // Pull-to-refresh always reloads from page 1 and replaces the list.
        view.setRefreshEnable(true, () -> refreshData());
        // The page number comes from SmartRefreshView, and those results are appended.
        view.setLoadMoreEnable(true, page -> loadMore(page));
    }

    private void refreshData() {
        requestPage(true, 1);
    }

    private void loadMore(final int page) {
        requestPage(false, page);
    }


    /**
     * Called by both adapters with the clicked item's sid. isOnline picks a course detail URL or
     * an activity URL, and the page opens through startRootFragment.
     */
    public void onItemSelected(String sid) {
        if(isOnline){
            startRootFragment( ArtWebFragment.createWithUrl(UrlBuilder.getCourseDetailUrl(sid)));
        }else{
            startRootFragment( ArtWebFragment.createWithUrl(UrlBuilder.getCourseActivityUrl(sid)));
        }
    }
}
