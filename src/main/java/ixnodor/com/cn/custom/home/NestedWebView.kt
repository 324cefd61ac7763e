/*
 * Web view that acts as a nested scrolling child, so a scrolling parent can take part of each
 * vertical drag before and after the page scrolls. onTouchEvent turns every move into a pre-scroll
 * and a scroll dispatch. It carries lastY and nestedOffsetY from one event of a gesture to the
 * next. Every NestedScrollingChild method forwards to a single NestedScrollingChildHelper.
 */
package ixnodor.com.cn.custom.home

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.core.view.MotionEventCompat
import androidx.core.view.NestedScrollingChild
import androidx.core.view.NestedScrollingChildHelper
import androidx.core.view.ViewCompat

import wendu.dsbridge.DWebView

class NestedWebView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : DWebView(context, attrs), NestedScrollingChild {
    /**
     * Raw y of the previous touch event, moved by any window shift reported during the gesture.
     */
    private var lastY: Int = 0
    /**
     * Total window shift gathered since ACTION_DOWN, added to each copied event so the page's own
     * scroll tracking ignores the view's movement.
     */
    private var nestedOffsetY: Int = 0
    /**
     * Both arrays are reused across events, and index 1 holds the vertical value.
     */
    private val scrollConsumed = IntArray(2)
    private val scrollOffset = IntArray(2)

    private val nestedHelper = NestedScrollingChildHelper(this)

    /**
     * nestedHelper is declared above this block, so it already exists when this setter forwards to
     * it.
     */
    init {
        isNestedScrollingEnabled = true
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        // Works on a copy, so offsetLocation never changes the event that the caller owns.
        val event = MotionEvent.obtain(ev)
        val action = MotionEventCompat.getActionMasked(event)

        var returnValue = false

        if (action == MotionEvent.ACTION_DOWN) {
            // Clears the shift left over from the previous gesture.
            nestedOffsetY = 0
        }
        // Read before the offset is applied, so lastY and dy stay in raw coordinates.
        val y = event.y.toInt()
        event.offsetLocation(0f, nestedOffsetY.toFloat())
        when (action) {
            MotionEvent.ACTION_DOWN -> {
                returnValue = super.onTouchEvent(event)
                lastY = y
                startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL)
            }
            MotionEvent.ACTION_MOVE -> {
                // Positive when the finger moves up. For example, lastY 500 and y 480 give dy 20.
                var dy = lastY - y

                // By parameter order, the helper writes the parent's consumed distance into
                // scrollOffset and this view's window shift into scrollConsumed. dy loses what the
                // parent took, so if the parent consumes 15 of 20, the page gets 5. lastY, the
                // event and nestedOffsetY then absorb the window shift.
                if (dispatchNestedPreScroll(0, dy, scrollOffset, scrollConsumed)) {
                    dy -= scrollOffset[1]
                    lastY = y - scrollConsumed[1]
                    event.offsetLocation(0f, (-scrollConsumed[1]).toFloat())
                    nestedOffsetY += scrollConsumed[1]
                }

                returnValue = super.onTouchEvent(event)
                // Offers dy to the parent as unconsumed distance. Any window shift written back is
                // applied to the event, nestedOffsetY and lastY in the same way.
                if (dispatchNestedScroll(0, scrollConsumed[1], 0, dy, scrollConsumed)) {
                    event.offsetLocation(0f, scrollConsumed[1].toFloat())
                    nestedOffsetY += scrollConsumed[1]
                    lastY -= scrollConsumed[1]
                }
            }
            // Both UP and CANCEL end the nested scroll, so the parent stops receiving dispatches.
            MotionEvent.ACTION_UP -> {
                returnValue = super.onTouchEvent(event)
                stopNestedScroll()
            }
            MotionEvent.ACTION_CANCEL -> {
                returnValue = super.onTouchEvent(event)
                stopNestedScroll()
            }
        }

        // Returns false for any action other than the four handled above.
        return returnValue
    }

    // region NestedScrollingChild的实现
    override fun setNestedScrollingEnabled(enabled: Boolean) {
        nestedHelper.setNestedScrollingEnabled(enabled)
    }

    override fun isNestedScrollingEnabled(): Boolean {
        return nestedHelper.isNestedScrollingEnabled()
    }

    /**
     * Returns false when no ancestor accepts vertical nested scrolling. The dispatch calls then
     * also return false, and the page scrolls by itself.
     */
    override fun startNestedScroll(axes: Int): Boolean {
        return nestedHelper.startNestedScroll(axes)
    }

    override fun stopNestedScroll() {
        nestedHelper.stopNestedScroll()
    }

    override fun hasNestedScrollingParent(): Boolean {
        return nestedHelper.hasNestedScrollingParent()
    }

    override fun dispatchNestedScroll(dxConsumed: Int, dyConsumed: Int, dxUnconsumed: Int, dyUnconsumed: Int, offsetInWindow: IntArray?): Boolean {
        return nestedHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow)
    }

    override fun dispatchNestedPreScroll(dx: Int, dy: Int, consumed: IntArray?, offsetInWindow: IntArray?): Boolean {
        return nestedHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow)
    }

    override fun dispatchNestedFling(velocityX: Float, velocityY: Float, consumed: Boolean): Boolean {
        return nestedHelper.dispatchNestedFling(velocityX, velocityY, consumed)
    }

    override fun dispatchNestedPreFling(velocityX: Float, velocityY: Float): Boolean {
        return nestedHelper.dispatchNestedPreFling(velocityX, velocityY)
    }
    // endregion
}
