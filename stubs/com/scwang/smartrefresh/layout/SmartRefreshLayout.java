// Stand-in for SmartRefreshLayout 1.0.x (com.scwang.smartrefresh.layout): a layout whose content can be
// pulled down to refresh and pulled up to load more. It takes a RefreshHeader/RefreshFooter child when
// there is one (else shows its own text header/footer), drives their callbacks and states, and calls
// the refresh/load listeners.
package com.scwang.smartrefresh.layout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.view.NestedScrollingChild;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshInternal;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private static final float DRAG_RATE = 0.5f;
    private static final int ANIMATION_DURATION = 250;

    private boolean enableRefresh = true;
    private boolean enableLoadmore = false;
    private boolean enableAutoLoadmore = false;
    private boolean loadmoreFinished = false;

    private OnRefreshListener refreshListener;
    private OnLoadmoreListener loadmoreListener;

    private RefreshHeader header;
    private RefreshFooter footer;
    private boolean headerInitialized;
    private boolean footerInitialized;
    private RefreshState state = RefreshState.None;
    private int spinner;
    private float downY;
    private float lastY;
    private boolean dragging;
    private ValueAnimator animator;
    private final int touchSlop;
    private final RefreshKernel kernel = () -> this;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setClipToPadding(false);
    }

    // ---- the children: header, footer, content ----

    private RefreshHeader header() {
        if (header == null) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child instanceof RefreshHeader && child != footer) header = (RefreshHeader) child;
            }
            if (header == null) {
                // Without a header child, the library uses its default header creator, which gives
                // a BezierRadarHeader unless one was set globally. This stub adds a plain line of
                // text instead. The same holds for the footer below, where the library defaults to
                // a BallPulseFooter.
                header = new TextIndicator(getContext(), true);
                addView(header.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
        }
        return header;
    }

    private RefreshFooter footer() {
        if (footer == null) {
            header();
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child instanceof RefreshFooter && child != header) footer = (RefreshFooter) child;
            }
            if (footer == null) {
                footer = new TextIndicator(getContext(), false);
                footer.setLoadmoreFinished(loadmoreFinished);
                addView(footer.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
        }
        return footer;
    }

    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (!(child instanceof RefreshInternal)) return child;
        }
        return null;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        footer();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        footer();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int width = right - left;
        int height = bottom - top;
        View h = header().getView();
        h.layout(0, -h.getMeasuredHeight(), width, 0);
        View f = footer().getView();
        f.layout(0, height, width, height + f.getMeasuredHeight());
        if (!headerInitialized && h.getMeasuredHeight() > 0) {
            headerInitialized = true;
            header.onInitialized(kernel, h.getMeasuredHeight(), h.getMeasuredHeight());
        }
        if (!footerInitialized && f.getMeasuredHeight() > 0) {
            footerInitialized = true;
            footer.onInitialized(kernel, f.getMeasuredHeight(), f.getMeasuredHeight());
        }
    }

    private int headerHeight() {
        return header().getView().getMeasuredHeight();
    }

    private int footerHeight() {
        return footer().getView().getMeasuredHeight();
    }

    // ---- can the content still scroll? ----

    private static View scrollableIn(View view) {
        if (view == null || view.getVisibility() != VISIBLE) return null;
        if (view instanceof AbsListView || view instanceof ScrollView || view instanceof WebView
                || view instanceof NestedScrollingChild) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = scrollableIn(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    private boolean canContentScroll(int direction) {
        View scrollable = scrollableIn(content());
        return scrollable != null && scrollable.canScrollVertically(direction);
    }

    // ---- touch ----

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                startDragIfPulled(ev);
                break;
            case MotionEvent.ACTION_UP:
                maybeAutoLoadmore();
                break;
            default:
                break;
        }
        return dragging;
    }

    /** A pull past the touch slop where the content cannot scroll further starts a drag. */
    private void startDragIfPulled(MotionEvent ev) {
        if (dragging || state != RefreshState.None) return;
        float dy = ev.getY() - downY;
        if (dy > touchSlop && enableRefresh && !canContentScroll(-1)) {
            dragging = true;
        } else if (dy < -touchSlop && enableLoadmore && !loadmoreFinished && !canContentScroll(1)) {
            dragging = true;
        }
        lastY = ev.getY();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // No child took the touch: follow it here, in case it becomes a pull.
            downY = lastY = ev.getY();
            dragging = false;
            return enableRefresh || enableLoadmore || super.onTouchEvent(ev);
        }
        if (!dragging) {
            startDragIfPulled(ev);
            if (!dragging) return super.onTouchEvent(ev) || ev.getActionMasked() == MotionEvent.ACTION_MOVE;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // The content follows the finger at a flat half of its distance, with no limit. In
                // the library, the pull is damped once it passes the header or footer height and
                // is capped at a multiple of that height.
                int offset = (int) ((ev.getY() - downY) * DRAG_RATE);
                if (offset > 0 && !enableRefresh) offset = 0;
                if (offset < 0 && (!enableLoadmore || loadmoreFinished)) offset = 0;
                pullTo(offset);
                lastY = ev.getY();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                release();
                return true;
            default:
                return true;
        }
    }

    private void pullTo(int offset) {
        moveSpinner(offset);
        if (offset > 0) {
            int h = Math.max(1, headerHeight());
            setState(offset >= h ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh);
            header().onPullingDown(offset / (float) h, offset, h, h);
        } else if (offset < 0) {
            int h = Math.max(1, footerHeight());
            setState(-offset >= h ? RefreshState.ReleaseToLoad : RefreshState.PullToUpLoad);
            footer().onPullingUp(-offset / (float) h, -offset, h, h);
        }
    }

    private void release() {
        if (state == RefreshState.ReleaseToRefresh) {
            startRefresh();
        } else if (state == RefreshState.ReleaseToLoad) {
            startLoadmore();
        } else {
            boolean wasHeader = spinner > 0;
            setState(wasHeader ? RefreshState.PullDownCanceled : RefreshState.PullUpCanceled);
            animateSpinner(0, () -> setState(RefreshState.None));
        }
    }

    private void maybeAutoLoadmore() {
        if (enableAutoLoadmore && enableLoadmore && !loadmoreFinished && state == RefreshState.None
                && canContentScroll(-1) && !canContentScroll(1)) {
            startLoadmore();
        }
    }

    private void startRefresh() {
        int h = headerHeight();
        setState(RefreshState.Refreshing);
        animateSpinner(h, null);
        header().onStartAnimator(this, h, h);
        if (refreshListener != null) refreshListener.onRefresh(this);
    }

    private void startLoadmore() {
        int h = footerHeight();
        setState(RefreshState.Loading);
        animateSpinner(-h, null);
        footer().onStartAnimator(this, h, h);
        if (loadmoreListener != null) loadmoreListener.onLoadmore(this);
    }

    // ---- moving the content, header and footer ----

    private void moveSpinner(int value) {
        spinner = value;
        View content = content();
        if (content != null) content.setTranslationY(value);
        if (header().getSpinnerStyle() == SpinnerStyle.Translate) header.getView().setTranslationY(value);
        if (footer().getSpinnerStyle() == SpinnerStyle.Translate) footer.getView().setTranslationY(value);
    }

    private void animateSpinner(int target, Runnable end) {
        if (animator != null) animator.cancel();
        int from = spinner;
        animator = ValueAnimator.ofInt(from, target);
        animator.setDuration(ANIMATION_DURATION);
        animator.addUpdateListener(a -> {
            int value = (int) a.getAnimatedValue();
            moveSpinner(value);
            if (from > 0 && target < from) {
                int h = Math.max(1, headerHeight());
                header().onReleasing(value / (float) h, value, h, h);
            } else if (from < 0 && target > from) {
                int h = Math.max(1, footerHeight());
                footer().onPullReleasing(-value / (float) h, -value, h, h);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean canceled;

            @Override
            public void onAnimationCancel(Animator animation) {
                canceled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!canceled && end != null) end.run();
            }
        });
        animator.start();
    }

    private void setState(RefreshState newState) {
        RefreshState old = state;
        if (old == newState) return;
        state = newState;
        header().onStateChanged(this, old, newState);
        footer().onStateChanged(this, old, newState);
    }

    // ---- RefreshLayout ----

    @Override
    public ViewGroup getLayout() {
        return this;
    }

    @Override
    public RefreshState getState() {
        return state;
    }

    @Override
    public SmartRefreshLayout setEnableRefresh(boolean enable) {
        enableRefresh = enable;
        return this;
    }

    @Override
    public SmartRefreshLayout setEnableLoadmore(boolean enable) {
        enableLoadmore = enable;
        return this;
    }

    @Override
    public SmartRefreshLayout setEnableAutoLoadmore(boolean enable) {
        enableAutoLoadmore = enable;
        return this;
    }

    @Override
    public SmartRefreshLayout setLoadmoreFinished(boolean finished) {
        loadmoreFinished = finished;
        footer().setLoadmoreFinished(finished);
        return this;
    }

    @Override
    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    @Override
    public SmartRefreshLayout setOnLoadmoreListener(OnLoadmoreListener listener) {
        loadmoreListener = listener;
        return this;
    }

    @Override
    public SmartRefreshLayout setOnRefreshLoadmoreListener(OnRefreshLoadmoreListener listener) {
        refreshListener = listener;
        loadmoreListener = listener;
        return this;
    }

    @Override
    public SmartRefreshLayout finishRefresh() {
        // Here finishRefresh() ends the refresh at once, with a delay of 0. The library instead
        // waits out the rest of about one second, counted from when refreshing began, so a fast
        // refresh still shows for a moment.
        return finishRefresh(0);
    }

    /** Ends a refresh after delayed ms: the header shows its finish, then goes back up. */
    @Override
    public SmartRefreshLayout finishRefresh(int delayed) {
        postDelayed(() -> {
            if (state != RefreshState.Refreshing) return;
            int wait = header().onFinish(this, true);
            setState(RefreshState.RefreshFinish);
            postDelayed(() -> animateSpinner(0, () -> setState(RefreshState.None)), Math.max(0, wait));
        }, Math.max(0, delayed));
        return this;
    }

    @Override
    public SmartRefreshLayout finishLoadmore() {
        return finishLoadmore(0);
    }

    /** Ends a load after delayed ms: the footer shows its finish, then goes back down. */
    @Override
    public SmartRefreshLayout finishLoadmore(int delayed) {
        postDelayed(() -> {
            if (state != RefreshState.Loading) return;
            int wait = footer().onFinish(this, true);
            setState(RefreshState.LoadFinish);
            postDelayed(() -> animateSpinner(0, () -> setState(RefreshState.None)), Math.max(0, wait));
        }, Math.max(0, delayed));
        return this;
    }

    /** The header/footer used when the layout has none: a line of text that follows the state. */
    private static class TextIndicator extends TextView implements RefreshHeader, RefreshFooter {
        private final boolean isHeader;
        private boolean noMoreData;

        TextIndicator(Context context, boolean isHeader) {
            super(context);
            this.isHeader = isHeader;
            int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
            setPadding(0, padding, 0, padding);
            setGravity(Gravity.CENTER);
            setText(isHeader ? "下拉可以刷新" : "上拉加载更多");
        }

        @Override
        public View getView() {
            return this;
        }

        @Override
        public SpinnerStyle getSpinnerStyle() {
            return SpinnerStyle.Translate;
        }

        @Override
        public void setPrimaryColors(int... colors) {
            if (colors.length > 0) setBackgroundColor(colors[0]);
            if (colors.length > 1) setTextColor(colors[1]);
        }

        @Override
        public void onInitialized(RefreshKernel kernel, int height, int extendHeight) {}

        @Override
        public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {}

        @Override
        public void onStartAnimator(RefreshLayout layout, int height, int extendHeight) {}

        @Override
        public int onFinish(RefreshLayout layout, boolean success) {
            if (isHeader) setText(success ? "刷新完成" : "刷新失败");
            else if (!noMoreData) setText(success ? "加载完成" : "加载失败");
            return 300;
        }

        @Override
        public boolean isSupportHorizontalDrag() {
            return false;
        }

        @Override
        public void onPullingDown(float percent, int offset, int headerHeight, int extendHeight) {}

        @Override
        public void onReleasing(float percent, int offset, int headerHeight, int extendHeight) {}

        @Override
        public void onPullingUp(float percent, int offset, int footerHeight, int extendHeight) {}

        @Override
        public void onPullReleasing(float percent, int offset, int footerHeight, int extendHeight) {}

        @Override
        public boolean setLoadmoreFinished(boolean finished) {
            noMoreData = finished;
            if (!isHeader) setText(finished ? "没有更多数据了" : "上拉加载更多");
            return true;
        }

        @Override
        public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
            if (isHeader) {
                switch (newState) {
                    case None: case PullDownToRefresh: setText("下拉可以刷新"); break;
                    case ReleaseToRefresh: setText("释放立即刷新"); break;
                    case Refreshing: setText("正在刷新..."); break;
                    default: break;
                }
            } else if (!noMoreData) {
                switch (newState) {
                    case None: case PullToUpLoad: setText("上拉加载更多"); break;
                    case ReleaseToLoad: setText("释放立即加载"); break;
                    case Loading: setText("正在加载..."); break;
                    default: break;
                }
            }
        }
    }
}
