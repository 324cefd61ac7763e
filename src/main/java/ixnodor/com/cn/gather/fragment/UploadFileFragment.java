/*
 * Shows the artlots stored locally for one exhibit, as returned by getArtlotsByExhibit, and puts
 * their count on the host activity's rb1 tab. Every refresh path (view creation, unhiding,
 * activity results and refreshAfterCacheClear) goes through refreshData, which does nothing while
 * the static GatherListActivity.canRefresh flag is false. The scroll listener clears that flag on
 * each scroll-state change and posts a task that sets it again after one second. It also pauses
 * Glide loads while the list moves.
 */
package ixnodor.com.cn.gather.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ixnodor.com.cn.R;
import ixnodor.com.cn.gather.activity.GatherListActivity;
import ixnodor.com.cn.gather.activity.GatherListAdapter;
import ixnodor.com.cn.main.App;
import ixnodor.com.cn.model.Artlot;
import ixnodor.com.cn.utils.DelayedHandler;
import ixnodor.com.cn.utils.helper.ArtDatabase;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;

import java.util.List;

import me.yokeyword.fragmentation.SupportFragment;

/**
 * 未上传展品列表Fragment
 */
public class UploadFileFragment extends SupportFragment {

    @BindView(R.id.mList)
    RecyclerView mList;
    Unbinder unbinder;
    LinearLayoutManager layoutManager;
    private List<Artlot> artlots;
    private GatherListAdapter adapter;
    private String exhibitId;
    /**
     * Top visible row saved by the scroll listener and restored after each adapter swap.
     */
    private int firstVisiblePosition=0;
    private int topOffset=0;
    public static UploadFileFragment newInstance() {
        Bundle args = new Bundle();

        UploadFileFragment fragment = new UploadFileFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_upload_file, container, false);
        unbinder = ButterKnife.bind(this, view);
        setupList();
        refreshData();
        return view;
    }

    private void setupList() {
        layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        mList.setLayoutManager(layoutManager);

        mList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                try {
                    // With an empty list, getChildAt returns null and the empty catch skips the
                    // rest of this change, including the flag update.
                    View topView = layoutManager.getChildAt(0);//获取可视的第一个view
                    topOffset = topView.getTop();
                    firstVisiblePosition = layoutManager.getPosition(topView);
                    if (newState == RecyclerView.SCROLL_STATE_IDLE&&getActivity()!=null) {
                        Glide.with(getActivity()).resumeRequests();
                    } else {
                        if(getActivity()!=null)
                        Glide.with(getActivity()).pauseRequests();
                    }
                    //如果滑动，其它的刷新动作需要等。
                    GatherListActivity.canRefresh=false;
                    DelayedHandler.postDelayedTask(getActivity(),()->{
                        //滑动后1秒恢复刷新
                        GatherListActivity.canRefresh=true;
                    },1000L);
                }catch (Exception e){
                }
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(!hidden){

            refreshData();
        }
    }

    /**
     * Clears Glide's memory cache only when GatherListActivity.pending is set, then resets the
     * flag so that later calls only reload.
     */
    public void refreshAfterCacheClear() {

        if(GatherListActivity.pending) {
            Glide.get(App.getInstance()).clearMemory();
            GatherListActivity.pending=false;
        }

        refreshData();
    }

    /**
     * A refresh requested while canRefresh is false is dropped rather than queued; the list
     * updates on the next call that finds the flag true.
     */
    public void refreshData() {
        Bundle bundle=getArguments();
        if(bundle!=null){
            exhibitId =bundle.getString("eid");
        }
        if(getActivity()==null)return;
        if(GatherListActivity.canRefresh){

            getActivity().runOnUiThread(()->{
            showUnuploadedFiles();
        });
        }
    }

    private void showUnuploadedFiles() {
        if(getActivity()==null)return;
        // Queries the database on the main thread each time and builds a new adapter for the
        // result.
        artlots= ArtDatabase.getInstance().getArtlotsByExhibit(exhibitId);
        RadioButton tv = getActivity().findViewById(R.id.rb1);
        tv.setText("未上传 "+ artlots.size());
        int size=artlots.size();
        adapter = new GatherListAdapter(artlots,getActivity());
        mList.setAdapter(adapter);
        // Returns to the row saved by the scroll listener, or to 0 before any scroll.
        layoutManager.scrollToPosition(firstVisiblePosition);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        refreshData();
    }
}
