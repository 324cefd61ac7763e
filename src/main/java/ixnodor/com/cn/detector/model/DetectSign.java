/*
 * Holds one detection box with its score and label, all as Double, plus a float rate set later.
 * equals and hashCode use only the six detected values, so two boxes with different rate values
 * count as equal. It is Serializable, so it can travel whole in an Intent or Bundle.
 */
package ixnodor.com.cn.detector.model;

import java.io.Serializable;
import java.util.Objects;

/**
 * 识别出的一个物体的框：左上角 (x1, y1)、右下角 (x2, y2)，单位是图片像素，
 * 后面是得分和类别。Gson 按 JSON 键填充；rate 是图片到屏幕的缩放比例，由页面算出后设置，不来自接口。
 */
public class DetectSign implements Serializable {
    private Double x1;
    private Double y1;
    private Double x2;
    private Double y2;
    private Double score;
    private Double label;
    /**
     * Defaults to 0 until setRate is called, and is left out of equality and hashing.
     */
    private float rate;

    /**
     * Any of the six values may be null; equals, hashCode and toString all accept that.
     */
    public DetectSign(Double x1, Double y1, Double x2, Double y2, Double score, Double label) {
        this.x1 = x1;
        this.y1 = y1;
        this.x2 = x2;
        this.y2 = y2;
        this.score = score;
        this.label = label;
    }

    public Double getX1() {
        return x1;
    }

    public Double getY1() {
        return y1;
    }

    public Double getX2() {
        return x2;
    }

    public Double getY2() {
        return y2;
    }

    public Double getScore() {
        return score;
    }

    public Double getLabel() {
        return label;
    }

    public float getRate() {
        return rate;
    }

    public void setRate(float rate) {
        this.rate = rate;
    }

    @Override
    public boolean equals(Object o) {
        // Compares with Objects.equals, so two null fields match and Double.equals treats NaN as
        // equal to NaN.
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        DetectSign that = (DetectSign) o;
        return Objects.equals(x1, that.x1) && Objects.equals(y1, that.y1)
                && Objects.equals(x2, that.x2) && Objects.equals(y2, that.y2)
                && Objects.equals(score, that.score) && Objects.equals(label, that.label);
    }

    @Override
    public int hashCode() {
        // Hashes the same six fields equals compares, so equal boxes share a hash in sets and
        // maps.
        return Objects.hash(x1, y1, x2, y2, score, label);
    }

    @Override
    public String toString() {
        return "DetectSign{" +
                "x1=" + x1 +
                ", y1=" + y1 +
                ", x2=" + x2 +
                ", y2=" + y2 +
                ", score=" + score +
                ", label=" + label +
                '}';
    }
}
