package ixnodor.com.cn.common.selectCity;

import android.content.Context;

import ixnodor.com.cn.custom.MyPopupWindow;

/**
 * The drop-down popup of the city picker and the filters: the same window as MyPopupWindow, under
 * the name these callers use.
 */
public class CityPopupBase extends MyPopupWindow {

    /**
     * The only constructor. All behaviour comes from MyPopupWindow.
     */
    public CityPopupBase(Context context) {
        super(context);
    }
}
