/*
 * Shows the artlots that getPendingArtlots returns for one exhibit and writes their count on the
 * host's rb2 tab. refreshData is reached from view creation, unhiding, activity results and the
 * public refresh method, and it schedules showUploadedFiles on the main thread only while
 * GatherListActivity.canRefresh is true. The scroll listener pauses Glide requests while the list
 * moves and resumes them when idle. It also clears canRefresh and posts a task that sets it back
 * after one second. Unlike the other two lists, this one keeps no scroll position.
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
 * 已上传展品列表Fragment
 */
public class UploadSuccessFragment extends SupportFragment {

    @BindView(R.id.mList)
    RecyclerView mList;
    Unbinder unbinder;
    private String exhibitId;
    public static UploadSuccessFragment newInstance() {
        Bundle args = new Bundle();

        UploadSuccessFragment fragment = new UploadSuccessFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_uploadsuccess_file, container, false);
        unbinder = ButterKnife.bind(this, view);
        setupList();
        refreshData();
        return view;
    }

    private void setupList() {
        // Kept local because nothing outside setupList uses it.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        mList.setLayoutManager(layoutManager);

        mList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

                // The Glide calls need an attached activity and are skipped without one.
                try {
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
     * Public entry point for other callers; it does the same as refreshData.
     */
    public void refresh() {
        refreshData();
    }

    public void refreshData() {
        Bundle bundle=getArguments();
        if(bundle!=null){
            exhibitId =bundle.getString("eid");
        }

        if(getActivity()==null)return;
        // While canRefresh is false, the call is dropped.
        if(GatherListActivity.canRefresh)
        getActivity().runOnUiThread(()->showUploadedFiles());
    }

    private void showUploadedFiles() {
       if(getActivity()==null)return;
        // Read on the main thread, and a new adapter replaces the old one each time.
        List<Artlot> artlots= ArtDatabase.getInstance().getPendingArtlots(exhibitId);
        RadioButton tv = getActivity().findViewById(R.id.rb2);
        tv.setText("已上传 "+ artlots.size());
        GatherListAdapter adapter = new GatherListAdapter(artlots,getActivity());
        mList.setAdapter(adapter);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any returning activity result reloads from the database, subject to canRefresh.
        refreshData();
    }
}
