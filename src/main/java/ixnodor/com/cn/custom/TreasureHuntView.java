/*
 * Adds a floating treasure-hunt button to the bottom-right of an activity's content FrameLayout;
 * the button opens a web page and keeps nudging itself in and out of view. attachTo creates the
 * view once per content root and starts an animation chain: slide out after 1 s, slide back in 2 s
 * later, then bounce the chest, drop it, and slide the button out again. hideHunt and
 * setVisibility(VISIBLE) pause and restart that cycle. The static hidden flag and the single
 * static Handler are shared by every instance.
 */
package ixnodor.com.cn.custom;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import ixnodor.com.cn.H5.GeneralWebActivity;
import ixnodor.com.cn.R;
import ixnodor.com.cn.main.App;
import ixnodor.com.cn.utils.AnimationUtils2;
import ixnodor.com.cn.utils.DensityUtils;

import com.blankj.utilcode.util.SPUtils;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;

/**
 * 自定义寻宝的View,右下角的寻宝图标点击跳转到寻宝的活动界面
 */
public class TreasureHuntView extends FrameLayout {
    /**
     * Shared by all instances. It is set true on hide so a running bounce cancels itself, and set
     * false on attach or show.
     */
    private static boolean hidden;
    ValueAnimator slideInAnimation;

    public TreasureHuntView(Context context) {
        super(context);
        this.initViews(context);
    }

    public TreasureHuntView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initViews(context);
    }

    public TreasureHuntView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.initViews(context);
    }

    private void initViews(Context context) {
        ImageView chestView = new ImageView(context);
        // The chest id is distinct from the container id 12340001 and lets playHintAnimation find
        // the chest inside this view.
        chestView.setId(1234000);
        chestView.setImageResource(R.mipmap.icon_baoxiang);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-2, -2);
        params.bottomMargin = DensityUtils.dpToPx(context, 23.0F);
        params.rightMargin = DensityUtils.dpToPx(context, 2.0F);
        chestView.setLayoutParams(params);
        ImageView huntIconView = new ImageView(context);
        huntIconView.setImageResource(R.mipmap.icon_xunbao);
        params = new FrameLayout.LayoutParams(-2, -2);
        // The hunt icon sits at the bottom-right. It is added before the chest so the chest is
        // drawn on top of it.
        params.gravity = 85;
        huntIconView.setLayoutParams(params);
        this.addView(huntIconView);
        this.addView(chestView);
        // Each new instance replaces the shared Handler. It binds to the looper of the thread
        // running the constructor, and all posted animation steps then run there.
        handler = new Handler();
    }

    private static Handler handler;

    private static void playHintAnimation(final View huntView, final View chestView) {
        // With REVERSE mode and repeatCount 4, the chest makes five 400 ms passes between 0 and
        // -30 and ends at -30 because the pass count is odd; the drop animation is then built with
        // values -30 and 0.
        ValueAnimator jumpAnimation = ObjectAnimator.ofFloat(chestView, "translationY", 0.0F, -30.0F);
        jumpAnimation.setDuration(400L);
        jumpAnimation.setStartDelay(10L);
        jumpAnimation.setRepeatMode(ValueAnimator.REVERSE);
        jumpAnimation.setRepeatCount(4);
        // Checked on every frame, so hiding the view stops the bounce within one frame; a cancel
        // still fires onAnimationEnd, so the drop and slide-out steps are still queued.
        jumpAnimation.addUpdateListener((ValueAnimator animation) -> {
            if (hidden) {
                animation.cancel();
            }

        });
        jumpAnimation.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                super.onAnimationEnd(animator);
                final ValueAnimator dropAnimation = AnimationUtils2.createPropertyAnimation(chestView, "translationY", -30, 0, 400, 10, 2,
                        0, TreasureHuntView.animationEnd, new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator dropAnimator) {
                                super.onAnimationEnd(dropAnimator);
                                final ValueAnimator slideOutAnimation = AnimationUtils2.createPropertyAnimation(huntView, "translationX", 0, 90,
                                        400, 10, 2, 0, TreasureHuntView.animationEnd, null);
                                // Each stage is started through the handler rather than directly
                                // inside the previous listener, so it begins on a later message.
                                TreasureHuntView.handler.post(() -> {
                                    slideOutAnimation.start();
                                });
                            }
                        });
                TreasureHuntView.handler.post(() -> {
                    dropAnimation.start();
                });
            }
        });
        handler.post(() -> {
            jumpAnimation.start();
        });
    }

    /**
     * No-op update listener, passed where createPropertyAnimation takes one.
     */
    private static ValueAnimator.AnimatorUpdateListener animationEnd = (animation) -> {
    };

    /**
     * 传入的LayoutParams为null时取view自身的LayoutParams,仍为null则重新new一个,
     * 然后重置他的bottomMargin和rightMargin
     *
     * @param view TreasureHuntView
     * @param layoutParams 要使用的LayoutParams,可为null
     * @param margin 右边距
     */
    private static void placeView(TreasureHuntView view, FrameLayout.LayoutParams layoutParams, int margin) {
        // A null view is ignored. Falling back to the view's own params keeps its existing
        // gravity; only newly created params get the bottom-right gravity.
        if (view != null) {
            if (layoutParams == null) {
                layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
            }
            if (layoutParams == null) {
                layoutParams = new FrameLayout.LayoutParams(-2, -2);
                layoutParams.gravity = 85;
            }
            layoutParams.bottomMargin = DensityUtils.dpToPx(App.getInstance(), 50.0F);//距底部50dp
            // margin is applied as pixels, unlike the 50 dp bottom margin; every caller passes 0.
            layoutParams.rightMargin = margin;
            view.setLayoutParams(layoutParams);
            view.invalidate();
        }
    }

    public static void attachTo(final FragmentActivity activity) {
        View content = activity.findViewById(android.R.id.content);
        // The id lookup means a second attachTo on the same activity only shows the existing view
        // again instead of adding another.
        TreasureHuntView huntView = content.findViewById(12340001);
        // Cleared before either branch, so an earlier hide no longer cancels bounces started after
        // this call.
        hidden = false;
        if (huntView == null) {
            // If the content root is not a FrameLayout, nothing is added.
            if (content instanceof FrameLayout) {
                FrameLayout contentLayout = (FrameLayout) content;
                huntView = new TreasureHuntView(activity);
                huntView.setId(12340001);//view设置id
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-2, -2);
                params.gravity = 85;
                placeView(huntView, params, 0);//view设置控件的bottom margin和right margin和摆放位置
                contentLayout.addView(huntView);//将寻宝view添加到内容根布局FrameLayout中

                final TreasureHuntView createdView = huntView;
                huntView.setOnClickListener((clicked) -> {
                    // The URL is read from SPUtils at click time, so a value stored after attach
                    // is still used.
                    GeneralWebActivity.startWithUrl(activity, SPUtils.getInstance().getString("activity_url"));
                });
                AnimatorListenerAdapter slideInListener = new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animator) {
                        super.onAnimationEnd(animator);
                        TreasureHuntView.playHintAnimation(createdView, createdView.findViewById(1234000));
                    }
                };
                // This local slide-in is separate from the slideInAnimation field, which
                // setVisibility creates lazily.
                ValueAnimator slideIn = AnimationUtils2.createPropertyAnimation(huntView, "translationX", 90, 0, 400, 10, 2, 0, null, slideInListener);

                final ValueAnimator slideInAnimation = slideIn;
                AnimatorListenerAdapter slideOutListener = new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animator) {
                        super.onAnimationEnd(animator);
                        // Full sequence from attach: wait 1 s, slide out, wait 2 s, slide in, then
                        // bounce.
                        TreasureHuntView.handler.postDelayed(() -> {
                            slideInAnimation.start();
                        }, 2000L);

                    }
                };

                ValueAnimator slideOut = AnimationUtils2.createPropertyAnimation(huntView, "translationX", 0, 90, 400, 10, 2, 0, animationEnd, slideOutListener);
                handler.postDelayed(() -> {
                    slideOut.start();
                }, 1000L);
            }
        } else {
            // Goes through the override below, which schedules a slide-in 2 s later.
            huntView.setVisibility(0);
        }
    }

    public static void hideHunt(FragmentActivity activity) {
        View content = activity.findViewById(android.R.id.content);
        TreasureHuntView huntView = content.findViewById(12340001);
        // Only a view that is currently VISIBLE (0) is hidden, so repeated calls do not re-run the
        // INVISIBLE (4) branch of setVisibility.
        if (huntView != null && huntView.getVisibility() == 0) {
            huntView.setVisibility(4);
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Any other value, such as GONE, neither restarts nor cancels the cycle.
        if (visibility == 0) {
            // Built once and reused, so each later show restarts the same animator.
            if (this.slideInAnimation == null) {
                this.slideInAnimation = AnimationUtils2.createPropertyAnimation(this, "translationX", 90, 0, 400, 10, 2, 0, null, new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animator) {
                        super.onAnimationEnd(animator);
                        TreasureHuntView.playHintAnimation(TreasureHuntView.this, TreasureHuntView.this.findViewById(1234000));
                    }
                });
            }

            TreasureHuntView view = this;
            handler.postDelayed(() -> {
                view.startSlide();
            }, 2000L);
            hidden = false;
        } else if (visibility == 4) {
            // Reapplies the 50 dp bottom margin and zero right margin while the view is hidden.
            placeView(this, null, 0);
            hidden = true;
            // Clears every pending step on the shared handler, including steps posted for other
            // TreasureHuntView instances.
            handler.removeCallbacksAndMessages(null);
        }
    }

    private void startSlide() {
        this.slideInAnimation.start();
    }
}
