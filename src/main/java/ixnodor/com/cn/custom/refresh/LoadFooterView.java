/*
 * Builds a load-more footer for SmartRefreshLayout: a centered row holding a loading image and a
 * text label on a light gray background. The layout drives it through the RefreshFooter callbacks.
 * onStartAnimator starts the image's animator, onFinish cancels it, and setLoadmoreFinished
 * switches between the loading look and the no-more-data look. The drag, release, color and state
 * callbacks are empty, so the footer looks the same at every pull distance.
 */
package ixnodor.com.cn.custom.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ixnodor.com.cn.R;
import ixnodor.com.cn.utils.IxnodorUtils;
import ixnodor.com.cn.utils.AnimationUtils2;
import ixnodor.com.cn.utils.DensityUtils;

import com.nineoldandroids.animation.ValueAnimator;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

public class LoadFooterView extends LinearLayout implements RefreshFooter {
    ImageView loadingImage;
    TextView loadingText;
    ValueAnimator loadingAnimator;

    public LoadFooterView(Context context) {
        this(context,null);
    }

    public LoadFooterView(Context context, AttributeSet attrs) {
        this(context, null,0);
    }

    /**
     * Every constructor ends here, so the child views and the animator exist before any callback
     * can reach them.
     */
    public LoadFooterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context){
        loadingImage = new ImageView(context);
        loadingImage.setImageResource(R.drawable.loading);
        addView(loadingImage);

        loadingText = new TextView(context);
        // This literal shows only until setLoadmoreFinished or one of the public setters replaces
        // it with a string resource.
        loadingText.setText("正在加载更多...");
        loadingText.setTextSize(16f);
        loadingText.setPadding(10,0,0,0);
        loadingText.setTextColor(context.getResources().getColor(R.color.color333));
        addView(loadingText);

        // Built once and reused: onStartAnimator starts it and onFinish cancels it on each load.
        loadingAnimator = AnimationUtils2.createRotationAnimator(loadingImage);

        setGravity(Gravity.CENTER);
        int padding = DensityUtils.dp2px(context,20);
        setPadding(0,padding,0,padding);
        setBackgroundColor(IxnodorUtils.getColor2(R.color.v4_light_gray_bg));
    }


    @Override
    public SpinnerStyle getSpinnerStyle() {
        // Translate makes the footer move in with the content rather than stay fixed behind it.
        return SpinnerStyle.Translate;
    }

    @Override
    public void setPrimaryColors(int... colors) {

    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onPullingUp(float percent, int offset, int height, int extendHeight) {

    }

    @Override
    public void onHorizontalDrag(float percent, int offset, int extendHeight) {

    }

    @Override
    public void onPullReleasing(float percent, int offset, int height, int extendHeight) {

    }

    @Override
    public void onStartAnimator(RefreshLayout refreshLayout, int height, int extendHeight) {
        loadingAnimator.start();
    }

    @Override
    public int onFinish(RefreshLayout refreshLayout, boolean success) {
        // Cancelling here stops the spin whether the load succeeded or failed. The layout takes
        // the returned 400 as the milliseconds to wait before it retracts the footer.
        loadingAnimator.cancel();
        return 400;
    }

    @Override
    public boolean setLoadmoreFinished(boolean noMoreData) {
        // With no more data the image is hidden, so only the no-more text shows; otherwise the
        // image comes back beside the loading text. Returning true tells the layout that the
        // footer shows the no-more state itself.
        if (noMoreData){
            loadingImage.setVisibility(GONE);
            loadingText.setText(getResources().getString(R.string.loading_no_more));
        }else {
            loadingImage.setVisibility(VISIBLE);
            loadingText.setText(getResources().getString(R.string.loading_more));
        }
        return true;
    }

    @Override
    public void onInitialized(RefreshKernel kernel, int height, int extendHeight) {

    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {

    }

    /**
     * Makes the same change as the noMoreData branch of setLoadmoreFinished, for callers that set
     * the look directly.
     */
    public void setShowNoMoreData(){
        loadingImage.setVisibility(GONE);
        loadingText.setText(getResources().getString(R.string.loading_no_more));
    }

    public void setLoadingMoreView(){
        loadingImage.setVisibility(VISIBLE);
        loadingText.setText(getResources().getString(R.string.loading_more));
    }
}
