// Stand-in for SmartRefreshLayout 1.0.x (com.scwang.smartrefresh.layout): how a header/footer moves while the
// content is pulled (Translate: it moves with the content; FixedBehind: it stays put behind it).
package com.scwang.smartrefresh.layout.constant;

public enum SpinnerStyle {
    /**
     * This stub has only these two styles; SmartRefreshLayout also has Scale, FixedFront and
     * MatchLayout.
     */
    Translate, FixedBehind
}
