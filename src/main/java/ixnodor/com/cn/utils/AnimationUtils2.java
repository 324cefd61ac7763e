package ixnodor.com.cn.utils;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;

/**
 * Ready-made animations: property animations (NineOldAndroids) and view animations.
 */
public class AnimationUtils2 {

    /**
     * A float property animation of the target, not yet started.
     *
     * @param repeatMode     ValueAnimator.RESTART (1) or REVERSE (2)
     * @param updateListener called on every frame; may be null
     * @param listener       start/end callbacks; may be null
     */
    public static ObjectAnimator createPropertyAnimation(Object target, String property, float from, float to,
                                                         long duration, long startDelay, int repeatMode, int repeatCount,
                                                         ValueAnimator.AnimatorUpdateListener updateListener,
                                                         Animator.AnimatorListener listener) {
        // Not started here; the caller calls start(), and must cancel an endless one itself.
        ObjectAnimator animator = ObjectAnimator.ofFloat(target, property, from, to);
        animator.setDuration(duration);
        animator.setStartDelay(startDelay);
        // The repeat mode counts only when repeatCount is not 0; with 0 the animation plays once.
        animator.setRepeatMode(repeatMode);
        animator.setRepeatCount(repeatCount);
        if (updateListener != null) {
            animator.addUpdateListener(updateListener);
        }
        if (listener != null) {
            animator.addListener(listener);
        }
        return animator;
    }

    /** An endless, even spin of the view (the loading icon of the refresh header and footer). */
    public static ObjectAnimator createRotationAnimator(View view) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "rotation", 0f, 360f);
        // One full turn per second.
        animator.setDuration(1000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.RESTART);
        // Linear, so the speed stays the same across each restart, with no easing at 0 and 360
        // degrees.
        animator.setInterpolator(new LinearInterpolator());
        return animator;
    }

    /** An endless, even spin about the view's centre. */
    public static RotateAnimation createRotateAnimation() {
        // The pivot is half of the view's own width and height, which is its centre.
        RotateAnimation animation = new RotateAnimation(0f, 360f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(1000);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setInterpolator(new LinearInterpolator());
        return animation;
    }

    /** A move between two points (pixels), repeated from the start repeatCount times. */
    public static TranslateAnimation createTranslateAnimation(float fromX, float toX, float fromY, float toY,
                                                              long duration, int repeatCount) {
        TranslateAnimation animation = new TranslateAnimation(fromX, toX, fromY, toY);
        animation.setDuration(duration);
        // repeatCount is the number of repeats, so 2 plays the move three times;
        // Animation.INFINITE makes it endless.
        animation.setRepeatCount(repeatCount);
        animation.setRepeatMode(Animation.RESTART);
        animation.setInterpolator(new LinearInterpolator());
        return animation;
    }
}
