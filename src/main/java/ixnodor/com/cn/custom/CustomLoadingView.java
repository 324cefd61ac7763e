/*
 * Load-more footer for a SmartRefreshLayout list that shows an animated logo drawable beside a
 * status text. The constructors inflate the layout and put the drawable into its animating state.
 * onStartAnimator starts the drawable when the refresh layout begins loading, and onFinish stops
 * it. setLoadingMoreView and setShowNoMoreData switch between the "loading more" text with the
 * logo shown and the "no more" text with the logo gone. After the end state, the logo returns only
 * through setLoadingMoreView.
 */
package ixnodor.com.cn.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ixnodor.com.cn.R;
import ixnodor.com.cn.utils.TensorflowLogger;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

public class CustomLoadingView extends LinearLayout implements RefreshFooter {
    /**
     * Returned by getSpinnerStyle; Translate tells the refresh layout to move this footer together
     * with the content while it is pulled.
     */
    private SpinnerStyle spinnerStyle = SpinnerStyle.Translate;
    TensorflowLogger logger = new TensorflowLogger("CustomLoadingView");
    LoadingDrawable logoDrawable;
    ImageView waveView;
    TextView tvText;
    private static int loadingId = 111;

    public CustomLoadingView(Context context) {
        super(context);
        initView(context,null, 0, 0);
    }

    public CustomLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context,attrs, 0, 0);
    }

    public CustomLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context,attrs, defStyleAttr, 0);
    }

    /**
     * Every constructor funnels here. The layout is inflated with a null parent, so the layout
     * params on its root view are dropped, and it is then added as this LinearLayout's only child.
     */
    private void initView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.loading_gray, null);
        tvText = rootView.findViewById(R.id.tvText);
        waveView = rootView.findViewById(R.id.wpWave);
        logoDrawable = new LoadingDrawable(context, R.drawable.logo_gray);
        waveView.setImageDrawable(logoDrawable);
        waveView.setVisibility(View.VISIBLE);
        tvText.setText(getResources().getString(R.string.loading_more));
        logoDrawable.setAnimating(true);
        logoDrawable.setLevel(1);
        addView(rootView);
        setGravity(Gravity.CENTER_HORIZONTAL);
        // Gives the footer match-parent width and wrap-content height by default; a parent that
        // adds it with its own params replaces these.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }


    @Override
    public View getView() {
        return this;
    }

    @Override
    public SpinnerStyle getSpinnerStyle() {
        return spinnerStyle;
    }

    /**
     * Theme colours pushed by the refresh layout are ignored, so the footer keeps the colours of
     * its own layout and drawable.
     */
    @Override
    public void setPrimaryColors(int... colors) {
    }

    /**
     * Resets the drawable and stops it. Returning 0 tells the refresh layout it need not wait for
     * a closing animation before hiding the footer.
     */
    @Override
    public int onFinish(RefreshLayout refreshLayout, boolean success) {
        logoDrawable.setLevel(1);
        logoDrawable.setAnimating(false);
        logoDrawable.stop();
        return 0;
    }

    /**
     * Undoes setShowNoMoreData by making the logo visible again and re-arming the drawable. It
     * does not call start(), so the animation itself begins on the next onStartAnimator.
     */
    public void setLoadingMoreView() {
        waveView.setVisibility(View.VISIBLE);
        tvText.setText(getResources().getString(R.string.loading_more));
        logoDrawable.setLevel(1);
        logoDrawable.setAnimating(true);
    }

    /**
     * GONE removes the logo from layout so only the end-of-list text takes space. The drawable's
     * animating flag is left as it was.
     */
    public void setShowNoMoreData() {
        waveView.setVisibility(View.GONE);
        tvText.setText(getResources().getString(R.string.loading_no_more));
    }

    /**
     * Drag progress is not used; the drawable reacts only to onStartAnimator and onFinish.
     */
    @Override
    public void onPullingUp(float percent, int offset, int height, int extendHeight) {

    }

    @Override
    public void onPullReleasing(float percent, int offset, int height, int extendHeight) {

    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    /**
     * Called when a load begins. Level and animating flag are set before start() so the drawable
     * runs from the same state the constructor gave it.
     */
    @Override
    public void onStartAnimator(RefreshLayout refreshLayout, int height, int maxDragHeight) {
        logoDrawable.setLevel(1);
        logoDrawable.setAnimating(true);
        logoDrawable.start();
    }

    @Override
    public void onInitialized(RefreshKernel kernel, int height, int extendHeight) {
    }

    @Override
    public void onHorizontalDrag(float percent, int offset, int height) {
    }

    /**
     * Returns false without changing anything; the no-more-data look comes only from an explicit
     * setShowNoMoreData call.
     */
    @Override
    public boolean setLoadmoreFinished(boolean success) {
        return false;
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
    }

}
