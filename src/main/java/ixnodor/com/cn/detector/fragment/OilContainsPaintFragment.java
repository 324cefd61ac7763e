/*
 * Shows a two-column vertical staggered grid of PaintAskfor items taken from the fragment's
 * arguments and filtered by a type code. newInstance stores the list under "data" and the code
 * under "type". Each onCreateView binds the views with ButterKnife, rebuilds paintsToShow from
 * those arguments, and gives that list to a new adapter. The binding is released in onDestroyView.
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

public class OilContainsPaintFragment extends BaseFragment {
    Unbinder unbinder;
    @BindView(R.id.list)
    RecyclerView mList;
    private ArrayList<PaintAskfor> allPaints;
    private ArrayList<PaintAskfor> paintsToShow = new ArrayList<>();
    public OilContainsPaintFragment() {
        // Required empty public constructor
    }

    /**
     * paintType is unboxed by putInt, so it must not be null; the list is stored as a parcelable
     * array list.
     */
    public static OilContainsPaintFragment newInstance(ArrayList<PaintAskfor> paints, Integer paintType) {
        OilContainsPaintFragment fragment = new OilContainsPaintFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList("data", paints);
        args.putInt("type", paintType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_all_contains_paint, container, false);
        unbinder = ButterKnife.bind(this, view);
        filterPaints();
        setupList();
        return view;
    }

    /**
     * Requires arguments from newInstance. Code 1 or 2 keeps only items whose getType equals that
     * code's fixed string, 0 keeps every item, and any other code leaves the grid empty.
     */
    private void filterPaints() {
        Bundle arguments = getArguments();
        allPaints = arguments.getParcelableArrayList("data");
        paintsToShow.clear();
        switch (arguments.getInt("type", 0)) {
            case 1:
                for (PaintAskfor paint : allPaints) {
                    // 油画 (oil painting)
                    if ("\u6cb9\u753b".equals(paint.getType())) {
                        paintsToShow.add(paint);
                    }
                }
                break;
            case 2:
                for (PaintAskfor paint : allPaints) {
                    // 国画 (Chinese painting)
                    if ("\u56fd\u753b".equals(paint.getType())) {
                        paintsToShow.add(paint);
                    }
                }
                break;
            case 0:
                // paintsToShow is a field, so it is cleared above before the paints are appended
                // again when onCreateView runs a second time.
                paintsToShow.addAll(allPaints);
                break;
            default:
                break;
        }
    }

    private void setupList() {
        mList.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        // The adapter receives paintsToShow itself, the same list that filterPaints refills.
        PaintAskforAdapter adapter = new PaintAskforAdapter(getContext(), getActivity(), paintsToShow);
        mList.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding releases the bound view so the RecyclerView is not kept after the view is
        // destroyed.
        unbinder.unbind();
    }
}
