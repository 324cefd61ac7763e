/*
 * Builds the pull-to-refresh header for SmartRefreshLayout, laid out like LoadFooterView: a
 * centered loading image and text with 20dp vertical padding, but no background color.
 * onStartAnimator spins the image's animator while the refresh runs, and onFinish cancels it. The
 * pull, release, drag, color and state callbacks do nothing. The setShowNoMoreData and
 * setLoadingMoreView helpers change the same image and label on demand.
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
import ixnodor.com.cn.utils.AnimationUtils2;
import ixnodor.com.cn.utils.DensityUtils;

import com.nineoldandroids.animation.ValueAnimator;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

public class RefreshView extends LinearLayout implements RefreshHeader{

    ImageView loadingImage;
    TextView loadingText;
    ValueAnimator loadingAnimator;

    public RefreshView(Context context) {
        this(context,null);
    }

    public RefreshView(Context context, AttributeSet attrs) {
        this(context, null,0);
    }

    /**
     * All constructors lead here, so initViews runs once per instance before the layout calls any
     * callback.
     */
    public RefreshView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context){
        loadingImage = new ImageView(context);
        loadingImage.setImageResource(R.drawable.loading);
        addView(loadingImage);

        loadingText = new TextView(context);
        // This stays as the label until a caller uses setShowNoMoreData or setLoadingMoreView,
        // which switch it to string resources.
        loadingText.setText("正在刷新...");
        loadingText.setTextSize(16f);
        loadingText.setPadding(10,0,0,0);
        loadingText.setTextColor(context.getResources().getColor(R.color.color333));
        addView(loadingText);

        // Shared by onStartAnimator and onFinish; it is created once and restarted for each
        // refresh.
        loadingAnimator = AnimationUtils2.createRotationAnimator(loadingImage);

        setGravity(Gravity.CENTER);
        int padding = DensityUtils.dp2px(context,20);
        setPadding(0,padding,0,padding);
    }

    @Override
    public SpinnerStyle getSpinnerStyle() {
        // Translate keeps the header's height fixed and moves it with the content as the user
        // pulls.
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
    public void onPullingDown(float percent, int offset, int height, int extendHeight) {

    }

    @Override
    public void onHorizontalDrag(float percent, int offset, int extendHeight) {

    }

    @Override
    public void onReleasing(float percent, int offset, int height, int extendHeight) {

    }

    @Override
    public void onStartAnimator(RefreshLayout refreshLayout, int height, int extendHeight) {
        loadingAnimator.start();
    }

    @Override
    public int onFinish(RefreshLayout refreshLayout, boolean success) {//完成刷新
        // Stops the spin on success and failure alike. The returned 400 is the number of
        // milliseconds the layout waits before it collapses the header.
        loadingAnimator.cancel();
        return 400;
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
     * Hiding the image leaves only the no-more text centered in the row.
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
