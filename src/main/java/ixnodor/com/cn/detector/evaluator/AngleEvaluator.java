/*
 * Linearly interpolates between two Angle values for ValueAnimator.ofObject, returning a new Angle
 * each frame.
 */
package ixnodor.com.cn.detector.evaluator;

import android.animation.TypeEvaluator;

import ixnodor.com.cn.detector.model.Angle;

public class AngleEvaluator implements TypeEvaluator {
    @Override
    public Object evaluate(float fraction, Object startValue, Object endValue) {
        Angle start = (Angle) startValue;
        Angle end = (Angle) endValue;
        // Example: start 0, end 230, fraction 0.5 gives 115.
        return new Angle(start.getDegree() + (fraction * (end.getDegree() - start.getDegree())));
    }
}
