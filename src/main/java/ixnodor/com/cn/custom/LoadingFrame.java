/*
 * Stacks four full-size overlays (loading spinner, no data, network error, load failed) over the
 * frame's area and shows the one that matches an int state. The state starts as loading, and
 * construction posts a visibility update so the spinner shows first. setStatus maps outside result
 * codes to the other three states. The retry text in the error and failed overlays sets loading
 * again and calls the abstract reload, which a subclass implements. Every visibility change goes
 * through the hosting Activity's runOnUiThread, so the context must be an Activity.
 */
package ixnodor.com.cn.custom;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ixnodor.com.cn.R;
import ixnodor.com.cn.utils.DensityUtils;

public abstract class LoadingFrame extends FrameLayout {
    private LinearLayout loadingLayout;
    private LinearLayout noDataLayout;
    private LinearLayout networkErrorLayout;
    private LinearLayout loadFailedLayout;

    private Animation loadingAnimation;

    private ImageView noDataImage;
    private ImageView networkErrorImage;
    private ImageView loadFailedImage;
    private FrameLayout.LayoutParams contentParams;
    /**
     * State codes: 1 is loading, 2 is load failed, 3 is network error and 5 is no data;
     * updateVisibility reads only these four values.
     */
    private int state = 1;
    /**
     * Used to build every child view, and cast to Activity when posting visibility updates.
     */
    private Context context;

    /**
     * Each constructor stores the context before initView because the init methods build their
     * children from this field, not from getContext().
     */
    public LoadingFrame(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public LoadingFrame(Context context, AttributeSet attrs) {

        super(context, attrs);
        this.context = context;
        initView();
    }

    /**
     * This constructor stores the context and calls initView, like the other constructors.
     */
    public LoadingFrame(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    /**
     * runOnUiThread runs the update at once when already on the UI thread and posts it otherwise,
     * so state changes from any thread reach the views on the UI thread.
     */
    private void postUpdateState() {
        ((Activity) context).runOnUiThread(
                this::updateVisibility
        );
    }

    /**
     * Each overlay is visible only for its own code, so with state 1, 2, 3 or 5 exactly one
     * overlay shows and the rest are GONE.
     */
    private void updateVisibility() {
        loadingLayout.setVisibility(state == 1 ? VISIBLE : GONE);
        noDataLayout.setVisibility(state == 5 ? VISIBLE : GONE);
        networkErrorLayout.setVisibility(state == 3 ? VISIBLE : GONE);
        loadFailedLayout.setVisibility(state == 2 ? VISIBLE : GONE);
    }

    /**
     * Reapplies the current state without changing it.
     */
    public void refresh() {
        postUpdateState();
    }


    /**
     * The four init methods must run before the addView calls because they create the layouts
     * being added; all four share one MATCH_PARENT params object, so each overlay covers the whole
     * frame.
     */
    private void initView() {
        //初始化LayoutParams
        contentParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        contentParams.gravity = Gravity.CENTER;

        initLoadingView();
        initNoDataView();
        initNetworkErrorView();
        initLoadFailedView();
        // 添加FrameLayout的View到布局
        addView(loadingLayout, contentParams);
        addView(noDataLayout, contentParams);
        addView(networkErrorLayout, contentParams);
        addView(loadFailedLayout, contentParams);

        // Every init method leaves its layout GONE, so this first update is what makes the loading
        // overlay appear for the initial state 1.
        postUpdateState();
    }

    /**
     * 初始化网络错误的界面
     */
    private void initNetworkErrorView() {
        networkErrorLayout = new LinearLayout(context);
        networkErrorLayout.setBackgroundColor(getResources().getColor(R.color.bg_color));
        //图片居中显示
        networkErrorLayout.setGravity(Gravity.CENTER);
        //垂直摆放
        networkErrorLayout.setOrientation(LinearLayout.VERTICAL);
        //图片在LinearLayout中的位置
        LinearLayout.LayoutParams params_center = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params_center.gravity = Gravity.CENTER;
        //初始化Image frame
        networkErrorImage = new ImageView(context);
        //网络错误资源图片
        networkErrorImage.setImageResource(R.drawable.bg_wangluo);
        //    -居中显示
        networkErrorImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        //添加图片View到LinearLayout;
        networkErrorLayout.addView(networkErrorImage, params_center);
        TextView textView = new TextView(context);
        textView.setText("网络错误，检查您的网络或点击重试");
        // Only the text line is the retry target; clicks elsewhere on the overlay go to the empty
        // layout handler.
        textView.setOnClickListener(view -> onNetworkRetryClick(view));
        networkErrorLayout.addView(textView, params_center);
        networkErrorLayout.setVisibility(GONE);

        /*
         * 设置点击事件，防止点击发生穿透现象
         */
        networkErrorLayout.setOnClickListener(view -> onNetworkErrorClick(view));
    }

    private static void onNetworkErrorClick(View view) {
    }

    /**
     * Setting state 1 first shows the spinner while the subclass reloads; reload itself is called
     * directly on the clicking thread, not through runOnUiThread.
     */
    private void onNetworkRetryClick(View view) {
        state = 1;
        postUpdateState();
        reload();
    }

    /**
     * Called after each retry click, once the state is already back to loading; the subclass
     * decides how to load again and which status to report.
     */
    abstract public void reload();


    /**
     * 初始化没有数据的界面
     */
    private void initNoDataView() {
        noDataLayout = new LinearLayout(context);
        noDataLayout.setBackgroundColor(getResources().getColor(R.color.bg_color));
        noDataLayout.setOrientation(LinearLayout.VERTICAL);
        noDataLayout.setGravity(Gravity.CENTER);

        //图片在LinearLayout中的位置
        LinearLayout.LayoutParams params_center = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params_center.gravity = Gravity.CENTER;
        //初始化Image frame
        noDataImage = new ImageView(context);
        //无数据资源图片
        noDataImage.setImageResource(R.drawable.bg_wushuju);
        //设置图片一直居中显示
        noDataImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        //添加图片View到LinearLayout;
        noDataLayout.addView(noDataImage, params_center);
        noDataLayout.setVisibility(GONE);

       /*
        * 设置点击事件，防止点击发生穿透现象
        */
        noDataLayout.setOnClickListener(view -> onNoDataClick(view));
    }

    private static void onNoDataClick(View view) {
    }

    /**
     * 初始化加载失败的界面
     */
    private void initLoadFailedView() {
        loadFailedLayout = new LinearLayout(context);
        loadFailedLayout.setBackgroundColor(getResources().getColor(R.color.bg_color));
        loadFailedLayout.setGravity(Gravity.CENTER);
        //图片在LinearLayout中的位置
        LinearLayout.LayoutParams params_center = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params_center.gravity = Gravity.CENTER;
        //设置LinearLayout为垂直显示，为了显示文字在图片下方
        loadFailedLayout.setOrientation(LinearLayout.VERTICAL);
        //初始化Image frame
        loadFailedImage = new ImageView(context);
        //失败资源图片
        loadFailedImage.setImageResource(R.drawable.bg_xitong);

        //设置图片一直居中显示
        loadFailedImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        //添加图片View到LinearLayout;
        loadFailedLayout.addView(loadFailedImage, params_center);
       /*
        * 初始化文字
        */
        TextView textView = new TextView(context);
        textView.setText("加载失败！点击重试");
        textView.setOnClickListener(view -> onLoadFailedRetryClick(view));
        loadFailedLayout.addView(textView, params_center);

        loadFailedLayout.setVisibility(GONE);
        /*
         * 设置点击事件，防止点击发生穿透现象
         */
        loadFailedLayout.setOnClickListener(view -> onLoadFailedClick(view));
    }

    private static void onLoadFailedClick(View view) {
        //doNothing
    }

    /**
     * Same sequence as the network retry: show loading, then ask the subclass to reload.
     */
    private void onLoadFailedRetryClick(View view) {
        state = 1;
        postUpdateState();
        reload();
    }

    /**
     * 初始化正在加载的界面
     */
    private void initLoadingView() {

        loadingLayout = new LinearLayout(context);
        loadingLayout.setOrientation(LinearLayout.VERTICAL);
        loadingLayout.setBackgroundColor(getResources().getColor(R.color.bg_color));

        // The spinner is a fixed 30dp square, converted to pixels for the current screen density.
        LinearLayout.LayoutParams params_load = new LinearLayout.LayoutParams(
                DensityUtils.dp2px(context, 30),
                DensityUtils.dp2px(context, 30));
        params_load.gravity = Gravity.CENTER;
        loadingLayout.setGravity(Gravity.CENTER);

        ImageView imageView = new ImageView(context);
        imageView.setImageResource(R.drawable.loading);
        loadingAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.rotate);
        // A linear interpolator keeps the animation's rate constant over each run instead of
        // easing in and out.
        LinearInterpolator lin = new LinearInterpolator();
        loadingAnimation.setInterpolator(lin);
        // setAnimation only attaches the animation; it is started in onAttachedToWindow.
        imageView.setAnimation(loadingAnimation);

        loadingLayout.addView(imageView, params_load);

        LinearLayout.LayoutParams params_center = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params_center.gravity = Gravity.CENTER;
        TextView textView = new TextView(context);
        textView.setText("正在加载中");
        // The loading caption is created but kept hidden, so only the spinner shows.
        textView.setVisibility(GONE);
        loadingLayout.addView(textView, params_center);

        loadingLayout.setVisibility(GONE);
        /*
         * 设置点击事件，防止点击发生穿透现象
         */
        loadingLayout.setOnClickListener(view -> onLoadingClick(view));
    }

    private static void onLoadingClick(View view) {
    }


    /**
     * Maps 201 to no data (5), 404 to load failed (2) and -1 to network error (3); any other value
     * leaves the state and the views unchanged, and no code here sets loading (1) except the retry
     * clicks.
     */
    public void setStatus(int status) {
        if (status == 201) {
            state = 5;
            postUpdateState();
        } else if (status == 404) {
            state = 2;
            postUpdateState();
        } else if (status == -1) {
            state = 3;
            postUpdateState();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The spin restarts each time the view is attached and is cancelled on detach, so it does
        // not keep running while off screen.
        if (loadingAnimation != null)
            loadingAnimation.startNow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (loadingAnimation != null)
            loadingAnimation.cancel();
    }
}
