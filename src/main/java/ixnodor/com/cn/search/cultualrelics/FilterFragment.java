/*
 * Shows a list of filter groups, lets the user tick options in them, and turns the ticked options
 * into one query string. Groups arrive as a List on the event bus and replace the contents of
 * filterTypes, which the CultualRelicsFilterAdapter renders. The reset button or a "clearFilter"
 * String unticks everything. The confirm button posts a "filter" MessageEvent carrying the string,
 * then a "close_drawer" one.
 */
package ixnodor.com.cn.search.cultualrelics;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ixnodor.com.cn.R;
import ixnodor.com.cn.base.BaseActivity;
import ixnodor.com.cn.base.BaseFragment;
import ixnodor.com.cn.event.bus.EventBusHelper;
import ixnodor.com.cn.model.FilterSingle;
import ixnodor.com.cn.model.FilterType;
import ixnodor.com.cn.model.MessageEvent;
import ixnodor.com.cn.search.cultualrelics.adapter.CultualRelicsFilterAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FilterFragment extends BaseFragment{

    RecyclerView recyclerView;
    TextView resetButton;
    TextView confirmButton;

    String category;


    /**
     * Created once in initList and handed to the adapter; later updates clear and refill this same
     * list instead of assigning a new one.
     */
    List<FilterType> filterTypes;
    CultualRelicsFilterAdapter adapter;

    public static FilterFragment newInstance(String category){
        FilterFragment fragment = new FilterFragment();
        fragment.category=category;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflateView(R.layout.fragment_filter);
    }

    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        // bindViews must run first, because initList reads recyclerView, which stays null until
        // bindViews looks it up.
        bindViews();
        initList();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered here and unregistered in onStop, so filter lists or clear requests posted
        // while the fragment is stopped are not seen.
        EventBusHelper.register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBusHelper.unregister(this);
    }

    private void initList() {
        filterTypes = new ArrayList<>();
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL,false));
        adapter = new CultualRelicsFilterAdapter((BaseActivity) getActivity(),filterTypes);
        recyclerView.setAdapter(adapter);
    }

    private void bindViews() {
        confirmButton = inflatedView.findViewById(R.id.tvConfirm);
        recyclerView = inflatedView.findViewById(R.id.rvFilter);
        resetButton = inflatedView.findViewById(R.id.tvReset);
        // One listener serves both buttons; onBackClicked tells them apart by view id.
        View.OnClickListener listener = this::onBackClicked;
        confirmButton.setOnClickListener(listener);
        resetButton.setOnClickListener(listener);
    }


    private void onBackClicked(View v) {
        if (v.getId() == R.id.tvReset){
            resetFilters();
        }else if (v.getId() == R.id.tvConfirm){
            submitFilters();
        }
    }

    /**
     * Unticks every option in every group and marks each group with a non-null collapse flag as
     * collapsed, then redraws the whole list. With no groups loaded yet, nothing changes.
     */
    private void resetFilters() {
        for (FilterType filterType:filterTypes){
            for (FilterSingle filterSingle:filterType.childFilter){
                filterSingle.isCheck = false;
            }
            if (filterType.isCollapse != null){
                filterType.isCollapse = true;
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Builds the query as groupName=opt1,opt2 joined by &, skipping groups with nothing ticked.
     * For a group era with Tang and Song ticked and a group status with 0 ticked, the result is
     * era=Tang,Song&status=0. With nothing ticked, an empty string is still posted. An exception
     * raised before the posts is only printed, and neither event is sent.
     */
    private void submitFilters() {

        /*********************  添加筛选操作  *****************************/
        try {
            StringBuffer filterBuffer = new StringBuffer();// 用于存放筛选条件的容器
            for (int i=0;i<filterTypes.size();i++){
                FilterType filterType = filterTypes.get(i);
                List<FilterSingle> singleFilters = filterType.childFilter;
                StringBuffer typeBuff = new StringBuffer();// 用于存放筛选类型里的所有选中的筛选项
                boolean hasChecked = false;// 用于判断是否选中了某项
                for (int j=0;j<singleFilters.size();j++){
                    FilterSingle singleFilter = singleFilters.get(j);
                    if (singleFilter.isCheck){
                        // 如果选中了某项
                        hasChecked=true;
                        typeBuff.append(singleFilter.name);
                        typeBuff.append(",");
                    }
                }
                // hasChecked guarantees that typeBuff ends with a comma here, so the trim below
                // always removes one.
                if (hasChecked){
                    // 选中了某项
                    if (typeBuff.charAt(typeBuff.length()-1) ==','){
                        typeBuff.deleteCharAt(typeBuff.length()-1);
                    }
                    // 把筛选类型的参数首尾加上“=”和“&”添加到总子类型后面
                    filterBuffer.append(filterType.name);
                    filterBuffer.append("=");
                    filterBuffer.append(typeBuff);
                    filterBuffer.append("&");
                }
            }
            // 处理最后添加上去的最后一个“&”
            if (filterBuffer.length()>0&&filterBuffer.charAt(filterBuffer.length()-1) == '&'){
                filterBuffer.deleteCharAt(filterBuffer.length()-1);
            }
            // The filter event is posted ahead of the drawer-close event.
            EventBusHelper.post(new MessageEvent("filter",filterBuffer.toString()));
            EventBusHelper.post(new MessageEvent("close_drawer"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on the main thread, so the adapter is notified directly. A non-empty List is taken to
     * hold FilterType items and replaces the current groups; an empty list is ignored, so the
     * groups shown stay as they are. A String equal to clearFilter resets the ticks, and any other
     * object is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveMsg(Object obj) {
        if (obj == null)return;
        if (obj instanceof List){
            List list = (List) obj;
            if (list.isEmpty()){
                return;
            }
            filterTypes.clear();
            filterTypes.addAll((List<FilterType>) obj);
            adapter.notifyDataSetChanged();
        }else {
            if (obj instanceof String){
                // 清空筛选条件的事件
                String str = (String) obj;
                if ("clearFilter".equals(str.toString())){
                    resetFilters();
                }
            }
        }
    }
}
