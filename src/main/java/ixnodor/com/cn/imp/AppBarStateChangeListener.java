/*
 * Turns the raw offsets an AppBarLayout reports into three states. It calls onStateChanged only
 * when the state differs from the last one seen, so subclasses get one call per transition rather
 * than one per scroll step.
 */
package ixnodor.com.cn.imp;

import ixnodor.com.cn.utils.IxnodorUtils;

import com.google.android.material.appbar.AppBarLayout;

public abstract class AppBarStateChangeListener implements AppBarLayout.OnOffsetChangedListener {

    /**
     * Starts at IDLE, so a first offset that lands between the two limits gives no callback.
     */
    private State currentState = State.IDLE;

    /**
     * 状态
     */
    public enum State {

        /**
         * 展开状态
         */
        EXPANDED,

        /**
         * 折叠状态
         */
        COLLAPSED,

        /**
         * 中间状态
         */
        IDLE
    }

    /**
     * 抽象的状态改变方法
     *
     * @param appBarLayout AppBar
     * @param state        状态
     */
    public abstract void onStateChanged(AppBarLayout appBarLayout, State state);

    @Override
    public final void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        IxnodorUtils.logNoop(("\u6ed1\u52a8 " + verticalOffset));
        if (verticalOffset == 0) {
            if (currentState != State.EXPANDED) {
                onStateChanged(appBarLayout, State.EXPANDED);
            }
            currentState = State.EXPANDED;
        } else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
            if (currentState != State.COLLAPSED) {
                onStateChanged(appBarLayout, State.COLLAPSED);
            }
            currentState = State.COLLAPSED;
        } else {
            if (currentState != State.IDLE) {
                onStateChanged(appBarLayout, State.IDLE);
            }
            currentState = State.IDLE;
        }
    }

}
