/*
 * Overlays a floating round playback button that the user can drag, with a cancel target in the
 * bottom-right corner. The button's touch listener uses the system touch slop to tell a tap from a
 * drag. A tap is forwarded as a click. A drag moves the button through its margins and shows the
 * cancel view. On release, the button either closes the audio, if its centre lies in the cancel
 * area, or slides to the nearer side edge. The slid position is saved under AUX and AUY and read
 * back as the start position the next time the view is built.
 */
package ixnodor.com.cn.custom;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import ixnodor.com.cn.R;
import ixnodor.com.cn.base.BaseActivity;
import ixnodor.com.cn.utils.DensityUtils;
import ixnodor.com.cn.utils.IxnodorUtils;
import ixnodor.com.cn.utils.notification.NotificationHelper;
import ixnodor.com.cn.utils.notification.TopAudioHelper;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ScreenUtils;

public class TopAudioView extends FrameLayout {

    private PlayProgressView progressView;
    private CustomCancelView cancelView;

    /**
     * Zero in full screen. Otherwise it is subtracted from raw Y so the touch maps into this
     * view's coordinates.
     */
    private int statusBarHeight = 0;
    /**
     * Drop area for the button, built lazily on a touch, once sizes are known.
     */
    private Rect cancelBounds = new Rect();
    private Point cancelCorner = new Point();

    public TopAudioView(@NonNull Context context) {
        super(context);
        initViews(context);
    }

    private void initViews(Context context) {
        progressView = new PlayProgressView(context);

        final ViewConfiguration configuration = ViewConfiguration.get(context);
        final int touchSlop = configuration.getScaledTouchSlop();


        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // isImmersive reads progressView's context, so progressView must exist before this check.
        if (resourceId > 0 && !isImmersive()) {
            statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
        } else {
            statusBarHeight = 0;
        }

        IxnodorUtils.logNoop((" statusHeight = " + statusBarHeight));

        int screenWidth = ScreenUtils.getScreenWidth();
        int screenHeight = ScreenUtils.getScreenHeight();
        context.getResources().getDimension(R.dimen.bottom_bar_height);
        int viewSize = DensityUtils.dp2px(context, 56);
        // The default spot is 13 dp from the right edge and 300 dp above the bottom. On a 1080 px
        // wide screen at density 3, the 168 px button starts at x 873.
        int defaultX = screenWidth - viewSize - DensityUtils.dp2px(context, 13);
        int defaultY = screenHeight - statusBarHeight - DensityUtils.dp2px(context, 300);

        int curX = SPUtils.getInstance().getInt("AUX", defaultX);
        int curY = SPUtils.getInstance().getInt("AUY", defaultY);

        final LayoutParams progressParams = new LayoutParams(viewSize, viewSize);
        progressParams.leftMargin = curX;
        progressParams.topMargin = curY;
        progressView.setLayoutParams(progressParams);

        // 取消区域 view
        cancelView = new CustomCancelView(context);
        cancelView.setVisibility(View.GONE);
        LayoutParams cancelLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Bottom-right anchoring matches the corner that cancelBounds is built from below.
        cancelLayoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        cancelView.setLayoutParams(cancelLayoutParams);
        addView(cancelView);
        addView(progressView);

        progressView.setOnTouchListener(new OnTouchListener() {

            boolean isClick;
            int downX;
            int downY;
            int targetLeft;
            boolean inCancel;

            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 初始化节点
                if (cancelBounds.isEmpty()) {
                    cancelCorner.set(TopAudioView.this.getWidth(), TopAudioView.this.getHeight());
                    cancelBounds.set(
                            cancelCorner.x - cancelView.getMeasuredWidth(),
                            cancelCorner.y - cancelView.getMeasuredHeight(),
                            cancelCorner.x,
                            cancelCorner.y
                    );
                    cancelBounds.left += progressView.getWidth() / 2;
                    cancelBounds.top += progressView.getHeight() / 2;
                }

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Offsets inside the button, kept so the grabbed point stays under the
                        // finger while dragging.
                        downX = (int) event.getX();
                        downY = (int) event.getY();
                        isClick = true;
                        return true;
                    case MotionEvent.ACTION_MOVE:

                        // 移动距离达到 touchSlop 被认为是移动意图
                        if (Math.abs(downX - event.getX()) >= touchSlop || Math.abs(downY - event.getY()) >= touchSlop)
                            isClick = false;
                        // The cancel area shows while the button is dragged, so it is laid out
                        // and can be hit.
                        if (!isClick) cancelView.animateShow(true);

                        // Only the top margin is clamped here; the left margin may run past either
                        // side until the release snaps it back.
                        progressParams.leftMargin = (int) (event.getRawX() - downX);
                        progressParams.topMargin = (int) (event.getRawY() - downY - statusBarHeight);


                        if (progressParams.topMargin < 0) {
                            progressParams.topMargin = 0;
                        }

                        int maxY = screenHeight - statusBarHeight - viewSize;
                        if (progressParams.topMargin > maxY) {
                            progressParams.topMargin = maxY;
                        }

                        progressView.setLayoutParams(progressParams);
                        return true;

                    case MotionEvent.ACTION_UP:
                        IxnodorUtils.logNoop("     topaudioView ");
                        if (!isClick) {
                            // 判断节点在cancel view上
                            int curCenterOfViewX = progressParams.leftMargin + (progressView.getMeasuredWidth() >> 1);
                            int curCenterOfViewY = progressParams.topMargin + (progressView.getMeasuredHeight() >> 1);
                            inCancel = isInCancelArea(curCenterOfViewX, curCenterOfViewY);

                            // 如果在屏幕的右侧,则向右移动，否则向左移动
                            if (progressParams.leftMargin + progressView.getMeasuredWidth() / 2 >= screenWidth / 2) {
                                targetLeft = screenWidth - progressView.getMeasuredWidth();
                            } else {
                                targetLeft = 0;
                            }

                            // Dropping on cancel hides the cancel view and then closes the audio;
                            // this path saves no position.
                            if (inCancel) {
                                onCancelRelease();
                            } else {
                                cancelView.animateShow(false);
                                snapToEdge();
                            }
                        } else {
                            progressView.performClick();
                            return true;
                        }
                        break;

                    default:
                        return false;
                }
                return !isClick;
            }

            /**
             * 贴边
             */
            private void snapToEdge() {

                ValueAnimator snapAnimator = ValueAnimator
                        .ofInt(progressParams.leftMargin, targetLeft)
                        .setDuration(Math.abs(progressParams.leftMargin - targetLeft));
                snapAnimator.setInterpolator(new LinearInterpolator());
                snapAnimator.addUpdateListener(this::onSnapUpdate);
                snapAnimator.start();
            }

            private void onSnapUpdate(ValueAnimator animation) {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) progressView.getLayoutParams();
                layoutParams.leftMargin = (int) animation.getAnimatedValue();
                progressView.setLayoutParams(layoutParams);
                // The position is stored on every animation frame, so the last write holds where
                // the slide ended.
                SPUtils.getInstance().put("AUX", layoutParams.leftMargin);
                SPUtils.getInstance().put("AUY", layoutParams.topMargin);
            }
        });

    }

    /**
     * Shared by all instances; this class only ever zeroes them, one second after playback reaches
     * 1.0.
     */
    public static int sessionFlagA = 0, sessionFlagB = 0;
    public static boolean audioActive = false;

    /**
     * True only when progressView's context is a BaseActivity in full screen; any other context
     * counts as not immersive.
     */
    public boolean isImmersive() {
        if (progressView == null) {
            return false;
        }
        Context context = progressView.getContext();
        if (context == null) {
            return false;
        }
        if (context instanceof BaseActivity) {
            return ScreenUtils.isFullScreen((BaseActivity) context);
        }
        return false;
    }

    public void onProgressUpdate(float progress) {


        progressView.setProgress(progress);
        // Exact comparison, so completion is handled only when the caller passes exactly 1.0f.
        if (progress == 1.0f) {
            NotificationHelper.cancelNotifications();
            // 播放结束 重置标志
            postDelayed(() -> resetSessionFlags(), 1000);
        }
    }

    private static void resetSessionFlags() {
        sessionFlagA = 0;
        sessionFlagB = 0;
    }


    private void onCancelRelease() {
        // The audio is closed only after the cancel view's hide animation calls back.
        cancelView.animateShowWithCallback(false, this::showCancelDialog);
    }

    /**
     * The Void parameter lets this method serve as the animation callback. The cast requires the
     * view to be created with a FragmentActivity context.
     */
    private void showCancelDialog(Void aVoid) {
        TopAudioHelper.closeAudio((FragmentActivity) getContext());
    }


    /**
     * 判断节点是否在caneclView上
     */
    private boolean isInCancelArea(int x, int y) {
        // Rect.contains includes the left and top edges but excludes the right and bottom ones.
        return cancelBounds.contains(x, y);
    }

    public void resetProgress() {
        progressView.reset();
    }
}
