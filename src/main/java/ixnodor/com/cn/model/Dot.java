/*
 * A plain value holder for one hotspot that Android can pass between components as a Parcelable;
 * the box edges and anchor are fractions, so a box with x1 0.2 and x2 0.4 on an image 1000 pixels
 * wide covers pixels 200 to 400.
 */
package ixnodor.com.cn.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A hotspot (a detected object) of a painting: its box as fractions 0..1 of the image (x1..x2,
 * y1..y2), the marker position inside the box, and the object type.
 */
public class Dot implements Parcelable {

    private float x1;
    private float x2;
    private float y1;
    private float y2;
    private float anchor_x;
    private float anchor_y;
    private String type;

    /**
     * Sets the box and the anchor only, so type stays null on objects built here.
     */
    public Dot(float x1, float x2, float y1, float y2, float anchor_x, float anchor_y) {
        this.x1 = x1;
        this.x2 = x2;
        this.y1 = y1;
        this.y2 = y2;
        this.anchor_x = anchor_x;
        this.anchor_y = anchor_y;
    }

    public float getX1() {
        return x1;
    }

    public float getX2() {
        return x2;
    }

    public float getY1() {
        return y1;
    }

    public float getY2() {
        return y2;
    }

    public float getAnchor_x() {
        return anchor_x;
    }

    public float getAnchor_y() {
        return anchor_y;
    }

    public String getType() {
        return type;
    }

    @Override
    public String toString() {
        return "Dot{x1=" + x1 + ", x2=" + x2 + ", y1=" + y1 + ", y2=" + y2
                + ", anchor_x=" + anchor_x + ", anchor_y=" + anchor_y + ", type=" + type + '}';
    }

    /**
     * Zero declares that the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the six floats and then the type in a fixed order; the parcel constructor must read
     * them back in exactly this order, or values land in the wrong fields.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeFloat(this.x1);
        dest.writeFloat(this.x2);
        dest.writeFloat(this.y1);
        dest.writeFloat(this.y2);
        dest.writeFloat(this.anchor_x);
        dest.writeFloat(this.anchor_y);
        dest.writeString(this.type);
    }

    protected Dot(Parcel in) {
        this.x1 = in.readFloat();
        this.x2 = in.readFloat();
        this.y1 = in.readFloat();
        this.y2 = in.readFloat();
        this.anchor_x = in.readFloat();
        this.anchor_y = in.readFloat();
        this.type = in.readString();
    }

    /**
     * Lets Android rebuild a Dot, or an array of them, when it is read out of a parcel.
     */
    public static final Parcelable.Creator<Dot> CREATOR = new Parcelable.Creator<Dot>() {
        @Override
        public Dot createFromParcel(Parcel source) {
            return new Dot(source);
        }

        @Override
        public Dot[] newArray(int size) {
            return new Dot[size];
        }
    };
}
