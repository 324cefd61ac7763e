/*
 * Shows one filtered slice of a paint list in a two-column staggered grid. newInstance stores the
 * list and a type code in the arguments Bundle. When the view is created, filterPaints reads them
 * back and copies the matching entries into filteredPaints. initList then hands that list to a
 * PaintAskforAdapter on the bound RecyclerView. The view binding made in onCreateView is released
 * in onDestroyView.
 */
package ixnodor.com.cn.detector.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import ixnodor.com.cn.R;
import ixnodor.com.cn.base.BaseFragment;
import ixnodor.com.cn.detector.adapter.PaintAskforAdapter;
import ixnodor.com.cn.model.PaintAskfor;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import java.util.ArrayList;

// 请鉴定画作清单页面，展示全部画作
public class AllContainsPaintFragment extends BaseFragment {
    Unbinder binding;
    @BindView(R.id.list)
    RecyclerView mList;

    /**
     * Lives as long as the fragment instance, not its view, which is why filterPaints clears it
     * before refilling.
     */
    private ArrayList<PaintAskfor> filteredPaints = new ArrayList<>();
    private ArrayList<PaintAskfor> paintList;

    // 获取请鉴定画作页面
    public static AllContainsPaintFragment newInstance(ArrayList<PaintAskfor> data, Integer type) {
        Bundle args = new Bundle();
        // The fragment framework keeps the arguments Bundle and restores it with the fragment, so
        // the list and type code survive recreation without extra saved state.
        args.putParcelableArrayList("data", data);
        args.putInt("type", type);
        AllContainsPaintFragment fragment = new AllContainsPaintFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_all_contains_paint,container,false);
        binding = ButterKnife.bind(this, view);
        // filterPaints fills filteredPaints, which initList hands to the adapter, so it must run
        // first.
        filterPaints();
        initList();
        return view;
    }

    // 读取画作数据并按类型筛选
    private void filterPaints() {
        Bundle args = getArguments();
        paintList = args.getParcelableArrayList("data");
        int type = args.getInt("type",0);
        // Cleared because onCreateView can run again on the same instance; without this the
        // matching entries would be appended a second time.
        filteredPaints.clear();
        // Type 0 keeps every entry, while types 1 and 2 keep entries whose getType() equals the
        // matching string constant. Any other type leaves the list empty. For example, type 2 over
        // three entries of which one matches yields a one-item list.
        switch (type){
            case 0:
                filteredPaints.addAll(paintList);
                break;
            case 1:
                for (PaintAskfor paint : paintList){
                    if("\u6cb9\u753b".equals(paint.getType()))
                        filteredPaints.add(paint);
                }
                break;
            case 2:
                for (PaintAskfor paint : paintList){
                    if("\u56fd\u753b".equals(paint.getType()))
                        filteredPaints.add(paint);
                }
                break;
        }
    }

    // 初始化列表，并将数据填充到列表中
    private void initList(){
        // Two columns that scroll vertically, where items may differ in height.
        mList.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        PaintAskforAdapter adapter = new PaintAskforAdapter(getContext(), getActivity(), filteredPaints);
        mList.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding.unbind();
    }
}
