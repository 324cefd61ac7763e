/*
 * Shows a paged list of the stories the user has bought, growing only by pull-up load-more.
 * onCreateView inflates and binds the layout, builds the adapter over storyList, then configures
 * the refresh layout. onLazyInitView fetches the first page, and each load-more gesture fetches
 * the page held in pageInfo. Each response is cached in PrefsStore, parsed by JsonModelUtils from
 * "auction_story_list" and handed to onDataLoaded. onDataLoaded fills the list, advances pageInfo
 * and closes load-more once the pages run out. pageInfo is the state shared across requests: its
 * page number goes into every request and moves on only after a page with valid info.
 */
package ixnodor.com.cn.user;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ixnodor.com.cn.R;
import ixnodor.com.cn.base.BaseActivity;
import ixnodor.com.cn.base.BaseFragment;
import ixnodor.com.cn.custom.MyToolBar;
import ixnodor.com.cn.custom.PowerRefreshLayout;
import ixnodor.com.cn.model.BoughtStory;
import ixnodor.com.cn.model.PageInfo;
import ixnodor.com.cn.network.ApiUrls;
import ixnodor.com.cn.network.PostRequestFactory;
import ixnodor.com.cn.network.StringResponseCallback;
import ixnodor.com.cn.user.adapter.BoughtStoryAdapter;
import ixnodor.com.cn.utils.ApiClient;
import ixnodor.com.cn.utils.IxnodorUtils;
import ixnodor.com.cn.utils.JsonModelUtils;
import ixnodor.com.cn.utils.PrefsStore;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import org.json.JSONObject;

public class BoughtStoryFragment extends BaseFragment implements OnLoadmoreListener {
  @BindView(R.id.toolbar)
  MyToolBar toolbar;
  Unbinder unbinder;
  @BindView(R.id.powerLayout)
  PowerRefreshLayout powerLayout;
  SmartRefreshLayout smartLayout;
  PageInfo pageInfo;
  BoughtStoryAdapter adapter;
  List<BoughtStory> storyList;

  public static BoughtStoryFragment newInstance() {
    return new BoughtStoryFragment();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    inflatedView = inflateViewInGroup(R.layout.fragment_bought_story, container);
    unbinder = ButterKnife.bind(this, inflatedView);
    setupBackToolbar(toolbar);
    // initAdapter must run before initView, because initView passes the adapter to the
    // RecyclerView; in the other order the list would get a null adapter.
    initAdapter();
    initView();
    return inflatedView;
  }

  @Override
  public void onLazyInitView(Bundle savedInstanceState) {
    super.onLazyInitView(savedInstanceState);
    // The first request is sent here rather than in onCreateView, and it depends on initView
    // having already set pageInfo to its initial page.
    requestData();
  }

  @Override public void onDestroyView() {
    super.onDestroyView();
    // unbind nulls toolbar and powerLayout; onDataLoaded checks powerLayout so that a late
    // response does nothing after this point.
    unbinder.unbind();
  }

  private void initView() {
    powerLayout.initViews();
    smartLayout = powerLayout.getSmartView();
    pageInfo = PageInfo.getInitPageInfo();
    // Pull-to-refresh is off and auto load-more is off, so new pages arrive only when the user
    // pulls up at the end of the list.
    smartLayout.setEnableRefresh(false);
    smartLayout.setEnableLoadmore(true);
    smartLayout.setEnableAutoLoadmore(false);
    smartLayout.setOnLoadmoreListener(this);
    RecyclerView rv = powerLayout.getRecyclerView();
    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
    linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
    rv.setLayoutManager(linearLayoutManager);
    DividerItemDecoration itemDecoration =
        new DividerItemDecoration(Objects.requireNonNull(getActivity()), DividerItemDecoration.VERTICAL);
    itemDecoration.setDrawable(
        Objects.requireNonNull(ContextCompat.getDrawable(getActivity(), R.drawable.shape_diliver)));
    rv.addItemDecoration(itemDecoration);
    rv.setAdapter(adapter);
  }

  private void initAdapter() {
    storyList = new ArrayList<>();
    adapter = new BoughtStoryAdapter((BaseActivity) getActivity(), storyList);
  }

  private void requestData() {
    HashMap<String, Object> param = new HashMap<>();
    // The page number comes from the shared pageInfo, so repeated load-more calls ask for
    // successive pages only as onDataLoaded advances it.
    param.put("page_num", pageInfo.getPageNum());
    IxnodorUtils.putCommonParams(param);
    PostRequest request =
        (PostRequest) PostRequestFactory.createPostRequest(ApiUrls.getStoryPageForIsBuyUrl()).upJson(new JSONObject(param));
    request.execute(new StringResponseCallback() {
      @Override public void onSuccess(Response<String> response) {
        super.onSuccess(response);
        // cache the raw response under the request url
        PrefsStore.getInstance().putSerializable(ApiUrls.getStoryPageForIsBuyUrl(), response.body());
        ApiClient.PageListCallback<BoughtStory> pageListCallback = new ApiClient.PageListCallback<BoughtStory>() {
          @Override public void onPage(List<BoughtStory> list, PageInfo pageInfo) {
            BoughtStoryFragment.this.onDataLoaded(list, pageInfo);
          }
        };
        // The extra key array tells the parser which JSON field holds the story list; the result
        // comes back through onPage on the callback above.
        JsonModelUtils.handleListResponse(response, BoughtStory.class, pageListCallback, new
              String[] {"auction_story_list"});
      }
    });
  }

  private void onDataLoaded(List<BoughtStory> list, PageInfo info) {
    // powerLayout is null once the view has been unbound, so a response that arrives after
    // onDestroyView is ignored.
    if (powerLayout != null) {
      smartLayout.finishLoadmore();
      // nothing on the first page: show the empty state
      if (pageInfo.getPageNum() == 1 && (list == null || list.isEmpty())) {
        powerLayout.showEmpty();
        // The list is cleared as well, so rows from an earlier load do not stay under the empty
        // state.
        storyList.clear();
        adapter.notifyDataSetChanged();
        return;
      }
      // A page counts as valid only when the server info has a positive page number; otherwise
      // load-more is closed in the else branch.
      if (info != null && info.getPageNum() > 0) {
        // On the first page the old rows are dropped, so results are not duplicated on top of what
        // the list already holds.
        if (pageInfo.getPageNum() == 1) {
          storyList.clear();
        }
        powerLayout.showContent();
        storyList.addAll(list);
        adapter.notifyDataSetChanged();

        pageInfo.setPages(info.getPages());
        pageInfo.setTotal(info.getTotal());
        pageInfo.upPageNum();

        // For example, with info pages 3 and info page number 4, load-more closes; when the page
        // number equals pages, it stays open.
        if (info.getPageNum() > info.getPages()) {
          smartLayout.setLoadmoreFinished(true);
        }
      } else {
        smartLayout.setLoadmoreFinished(true);
      }
    }
  }

  @Override public void onLoadmore(RefreshLayout refreshLayout) {
    requestData();
  }
}
