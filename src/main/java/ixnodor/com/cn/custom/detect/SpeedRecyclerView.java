/*
 * RecyclerView that caps fling speed. fling passes both axis velocities through clampVelocity
 * before handing them to the standard RecyclerView fling.
 */
package ixnodor.com.cn.custom.detect;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

public class SpeedRecyclerView extends RecyclerView {

    public SpeedRecyclerView(Context context) {
        super(context);
    }

    public SpeedRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SpeedRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean fling(int velocityX, int velocityY) {

        // Each axis is clamped on its own and keeps its sign, so the direction stays the same;
        // e.g. (12000, 3000) becomes (8000, 3000) pixels per second.
        velocityX = clampVelocity(velocityX);
        velocityY = clampVelocity(velocityY);
        return super.fling(velocityX, velocityY);
    }

    /**
     * Clamps each axis to ±8000 before passing it to super.fling. For example, 12000 becomes 8000 and
     * -9000 becomes -8000; smaller values pass through unchanged.
     */
    private int clampVelocity(int velocity) {
        if (velocity > 0) {
            return Math.min(velocity, 8000);
        } else {
            return Math.max(velocity, -8000);
        }
    }

}
