/*
 * Immutable holder of a single float angle, set once in the constructor and only read afterwards.
 */
package ixnodor.com.cn.detector.model;

/**
 * 角度，AnimationView 的三段圆弧用它做 ValueAnimator 的动画值（见 AngleEvaluator）。
 */
public class Angle {
    private final float degree;

    public Angle(float degree) {
        this.degree = degree;
    }

    public float getDegree() {
        return degree;
    }
}
