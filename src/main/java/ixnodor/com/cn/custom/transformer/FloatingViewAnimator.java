/*
 * Floating transition that grows, then rises and fades. applyFloating scales from 1 to 1.5 on both
 * axes over 400ms. When the X animation ends, animateOut waits 400ms, then moves up 200 pixels and
 * fades to 0 over 400ms, about 1.2 seconds in all, and finally calls the listener. The animators
 * run on the constructor's view, and each update listener copies the value onto the floating view,
 * so both move.
 */
package ixnodor.com.cn.custom.transformer;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;

import com.ufreedom.floatingview.transition.FloatingTransition;
import com.ufreedom.floatingview.transition.YumFloating;

/**
 * 先放大、再上移并淡出的浮动动画
 */

public class FloatingViewAnimator implements FloatingTransition {

    View view;
    /**
     * May be null; notified once the rise ends.
     */
    OnFinishListener callback;

    public FloatingViewAnimator(View view, OnFinishListener mCallback) {
        this.view = view;
        this.callback = mCallback;
    }

    @Override
    public void applyFloating(final YumFloating floatingView) {
        final ObjectAnimator scaleOutX = ObjectAnimator.ofFloat(this.view,"scaleX",1.0f, 1.5f);
        scaleOutX.setDuration(400L);
        scaleOutX.setRepeatCount(0);
        scaleOutX.addUpdateListener(new ObjectAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                floatingView.setScaleX(((Float)animation.getAnimatedValue()).floatValue());
            }
        });
        scaleOutX.addListener(new AnimatorListenerAdapter() {
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The end value is pinned so the floating view ends exactly at 1.5 whatever the
                // last update frame delivered.
                floatingView.setScaleX(1.5F);
                // Only the X animator starts the exit; the Y animator has the same duration and
                // just pins its end value.
                animateOut(floatingView);
            }
        });
        final ObjectAnimator scaleOutY = ObjectAnimator.ofFloat(this.view,"scaleY",1.0f, 1.5f);
        scaleOutY.setDuration(400L);
        scaleOutY.setRepeatCount(0);
        scaleOutY.addUpdateListener(new ObjectAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                floatingView.setScaleY(((Float)animation.getAnimatedValue()).floatValue());
            }
        });
        scaleOutY.addListener(new AnimatorListenerAdapter() {
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                floatingView.setScaleY(1.5F);
            }
        });
        scaleOutX.start();
        scaleOutY.start();
    }

    private void animateOut(final YumFloating worm) {
        final ObjectAnimator upY = ObjectAnimator.ofFloat(this.view,"translationY",0.0F, -200.0F);
        upY.setDuration(400L);
        // Both exit animators share the same delay and duration, so the rise and the fade run
        // together.
        upY.setStartDelay(400L);
        upY.addUpdateListener(new ObjectAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                worm.setTranslationY(((Float)animation.getAnimatedValue()).floatValue());
            }
        });
        upY.addListener(new AnimatorListenerAdapter() {
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The floating view returns to its start position while fully transparent, so it
                // no longer shows.
                worm.setTranslationY(0.0F);
                worm.setAlpha(0.0F);
                if(callback != null) {
                    callback.onFinish();
                }
            }
        });
        final ObjectAnimator fade = ObjectAnimator.ofFloat(this.view,"alpha",1.0f, 0.0f);
        fade.setDuration(400L);
        fade.setStartDelay(400L);
        fade.addUpdateListener(new ObjectAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                worm.setAlpha(((Float)animation.getAnimatedValue()).floatValue());
            }
        });
        fade.start();
        upY.start();
    }

    /**
     * Implemented by callers that need to act once the floating view has disappeared.
     */
    public interface OnFinishListener {
        void onFinish();
    }
}
