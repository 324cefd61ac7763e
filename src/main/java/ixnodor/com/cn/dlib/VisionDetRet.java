/*
 * Holds the four edges of a detection rectangle in screen coordinates. It provides size and
 * position tests against other rectangles and bounds, and it is Parcelable by writing and reading
 * the four ints in a fixed order.
 */
package ixnodor.com.cn.dlib;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Bounding box of a detection result.
 */
public class VisionDetRet implements Parcelable {
    // (mLeft,mTop) is the coordinate of top left corner on screen
    private int mLeft;
    private int mTop;
    private int mRight;
    private int mBottom;

    /**
     * Leaves every edge at 0; only code in this package can use it.
     */
    VisionDetRet() {
    }

    public VisionDetRet(final int left, final int top, final int right, final int bottom) {
        this.mLeft = left;
        this.mTop = top;
        this.mRight = right;
        this.mBottom = bottom;
    }

    public int getLeft() {return this.mLeft;}

    public int getTop() {return this.mTop;}

    public int getRight() {return this.mRight;}

    public int getBottom() {return this.mBottom;}

    /**
     * Sizes use absolute differences, so swapped edges still compare correctly. The box must be
     * strictly larger on both axes: 100x80 against 90x90 gives false.
     */
    public boolean isBig(VisionDetRet visionDetRet){
        int width1 = Math.abs(mLeft - mRight);
        int height1 = Math.abs(mTop - mBottom);

        int width2 = Math.abs(visionDetRet.getLeft() - visionDetRet.getRight());
        int height2 = Math.abs(visionDetRet.getTop() - visionDetRet.getBottom());

        return width1 > width2 && height1 > height2;
    }

    /**
     * True only when the box lies strictly inside the bounds on all four sides. The parameter
     * order is left, right, top, bottom.
     */
    public boolean inCircle(int left, int right, int top, int bottom) {
        return getLeft() > left && getTop() > top && getRight() < right && getBottom() < bottom;
    }

    /**
     * True when the box extends strictly past the bounds on every side, the reverse of inCircle.
     */
    public boolean movePhoneFar(int left, int right, int top, int bottom){
        return getLeft() < left && getRight() > right && getTop() < top && getBottom() > bottom;
    }

    public boolean faceIsSmall(int width, int height){
        // The integer division truncates. For example, width 480 and height 640 give a limit of
        // 40, so a box 30 wide counts as small.
        return getRight() - getLeft() < (height - width)/4;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("VisionDetRet{");
        sb.append("mLeft=").append(mLeft);
        sb.append(", mTop=").append(mTop);
        sb.append(", mRight=").append(mRight);
        sb.append(", mBottom=").append(mBottom);
        sb.append('}');
        return sb.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.mLeft);
        dest.writeInt(this.mTop);
        dest.writeInt(this.mRight);
        dest.writeInt(this.mBottom);
    }

    /**
     * Must read the fields in the same order writeToParcel writes them.
     */
    protected VisionDetRet(Parcel in) {
        this.mLeft = in.readInt();
        this.mTop = in.readInt();
        this.mRight = in.readInt();
        this.mBottom = in.readInt();
    }

    public static final Creator<VisionDetRet> CREATOR = new Creator<VisionDetRet>() {
        @Override
        public VisionDetRet createFromParcel(Parcel source) {
            return new VisionDetRet(source);
        }

        @Override
        public VisionDetRet[] newArray(int size) {
            return new VisionDetRet[size];
        }
    };
}
