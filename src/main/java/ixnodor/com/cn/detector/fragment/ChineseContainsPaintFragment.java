/*
 * Shows the entries of a paint list that match a type code in a two-column staggered grid.
 * newInstance puts the list and code into the arguments Bundle. onCreateView binds the view, runs
 * filterPaints to rebuild filteredPaints from those arguments, and then runs initList to attach an
 * adapter over that list. Which entries appear depends only on the type code passed in, not on the
 * class itself.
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

// 国画鉴定清单页面
public class ChineseContainsPaintFragment extends BaseFragment {
    Unbinder binding;
    @BindView(R.id.list)
    RecyclerView mList;

    /**
     * Belongs to the fragment instance and outlives any single view, so each view creation
     * rebuilds it from scratch.
     */
    private ArrayList<PaintAskfor> filteredPaints = new ArrayList<>();
    private ArrayList<PaintAskfor> paintList;

    public static ChineseContainsPaintFragment newInstance(ArrayList<PaintAskfor> data, Integer type) {
        Bundle args = new Bundle();
        // Arguments are restored by the framework when the fragment is recreated, so the list and
        // code stay available to filterPaints.
        args.putParcelableArrayList("data", data);
        args.putInt("type", type);
        ChineseContainsPaintFragment fragment = new ChineseContainsPaintFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Uses the same layout as AllContainsPaintFragment, so the single R.id.list binding
        // applies here too.
        View view = inflater.inflate(R.layout.fragment_all_contains_paint,container,false);
        binding = ButterKnife.bind(this, view);
        filterPaints();
        initList();
        return view;
    }

    // 读取画作数据并按类型筛选
    private void filterPaints() {
        // Emptied before the arguments are read so that a repeated onCreateView starts from zero
        // instead of doubling the list.
        filteredPaints.clear();
        Bundle args = getArguments();
        paintList = args.getParcelableArrayList("data");
        int type = args.getInt("type",0);
        // Code 0 copies every entry, while codes 1 and 2 keep only entries whose getType() equals
        // the matching constant; unknown codes give an empty list. For example, with code 1 and
        // two entries where neither matches, the grid shows nothing.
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

    // 初始化国画展示列表
    private void initList(){
        // Two vertical columns with staggered item heights.
        mList.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        PaintAskforAdapter adapter = new PaintAskforAdapter(getContext(), getActivity(), filteredPaints);
        mList.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bound view; a second unbind on the same binding throws.
        binding.unbind();
    }
}
