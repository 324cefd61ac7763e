/*
 * initViews adds the SmartRefreshLayout first and the three panels after it, all filling the
 * frame, so a visible panel is drawn over the list. The getters hand out the inner
 * SmartRefreshLayout and RecyclerView for callers to configure. The show methods only switch
 * visibility and leave the list and its data alone.
 */
package ixnodor.com.cn.custom;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * A refreshable list with its state panels: a SmartRefreshLayout holding a RecyclerView, and over
 * it a loading, an empty and an error panel, one shown at a time (showContent hides them all).
 * The views are built by the constructors; initViews may be called again and does nothing then.
 */
public class PowerRefreshLayout extends FrameLayout {

    private SmartRefreshLayout smartView;
    private RecyclerView recyclerView;
    private View loadingView;
    private TextView emptyView;
    private TextView errorView;

    public PowerRefreshLayout(Context context) {
        this(context, null);
    }

    public PowerRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PowerRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public void initViews() {
        // The guard is keyed on smartView: once the views exist, a second call adds nothing.
        if (smartView != null) {
            return;
        }
        Context context = getContext();
        smartView = new SmartRefreshLayout(context);
        recyclerView = new RecyclerView(context);
        // The RecyclerView shows no overscroll effect when pulled past its ends.
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        smartView.addView(recyclerView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(smartView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        // The loading panel is a full-size frame with a spinner centred in it.
        FrameLayout loading = new FrameLayout(context);
        ProgressBar progressBar = new ProgressBar(context);
        loading.addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        loadingView = loading;
        // The empty text says there is no data; the error text says loading failed and asks to try
        // again later.
        emptyView = createStateText("暂无数据");
        errorView = createStateText("加载失败，请稍后重试");
        // All panels start hidden, so the list shows until a show method is called.
        for (View panel : new View[]{loadingView, emptyView, errorView}) {
            panel.setVisibility(GONE);
            panel.setClickable(true); // keeps taps from reaching the list under the panel
            addView(panel, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    private TextView createStateText(String text) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        // Grey 14 sp text, centred over the whole area.
        view.setTextColor(Color.parseColor("#999999"));
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        return view;
    }

    public SmartRefreshLayout getSmartView() {
        return smartView;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void showLoading() {
        showPanel(loadingView);
    }

    public void showContent() {
        showPanel(null);
    }

    public void showEmpty() {
        showPanel(emptyView);
    }

    public void showError() {
        showPanel(errorView);
    }

    private void showPanel(View panel) {
        // Each call sets all three panels, so at most one is visible; showContent passes null,
        // which matches none and hides them all.
        loadingView.setVisibility(panel == loadingView ? VISIBLE : GONE);
        emptyView.setVisibility(panel == emptyView ? VISIBLE : GONE);
        errorView.setVisibility(panel == errorView ? VISIBLE : GONE);
    }
}
