// Stand-in for SmartRefreshLayout 1.0.x (com.scwang.smartrefresh.layout): what a header/footer may ask of the layout.
package com.scwang.smartrefresh.layout.api;

public interface RefreshKernel {
    RefreshLayout getRefreshLayout();
}
