/*
 * Immutable set of four float edges, fixed in the constructor and only readable through getters.
 */
package ixnodor.com.cn.detector.model;

/**
 * 识别框的四条边，单位是图片像素。
 */
public class Line {
    private final float left;
    private final float top;
    private final float right;
    private final float bottom;

    public Line(float left, float top, float right, float bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    public float getLeft() {
        return left;
    }

    public float getTop() {
        return top;
    }

    public float getRight() {
        return right;
    }

    public float getBottom() {
        return bottom;
    }
}
