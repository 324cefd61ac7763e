/*
 * Pairs a display name with an Android package name for each map app installed on the device.
 * obtainList probes four fixed packages and returns one entry per installed app, always in the
 * same order. A device with none of them installed yields an empty list.
 */
package ixnodor.com.cn.model;

import android.content.Context;

import ixnodor.com.cn.utils.IxnodorUtils;

import java.util.ArrayList;
import java.util.List;

public class TheMap {

    String packageName;
    String name;

    public TheMap(String name, String packageName) {
        this.name = name;
        this.packageName = packageName;
    }

    public static List<TheMap> obtainList(Context context) {
        List<TheMap> list = new ArrayList<>();
        // Arguments go in the constructor's (name, packageName) order, and the package string must
        // match the one just checked.
        if (IxnodorUtils.isPackageInstalled(context, "com.baidu.BaiduMap")) {
            list.add(new TheMap("百度地图", "com.baidu.BaiduMap"));
        }
        if (IxnodorUtils.isPackageInstalled(context, "com.autonavi.minimap")) {
            list.add(new TheMap("高德地图", "com.autonavi.minimap"));
        }
        if (IxnodorUtils.isPackageInstalled(context, "com.tencent.map")) {
            list.add(new TheMap("腾讯地图", "com.tencent.map"));
        }
        if (IxnodorUtils.isPackageInstalled(context, "com.google.android.apps.maps")) {
            list.add(new TheMap("谷歌地图", "com.google.android.apps.maps"));
        }
        return list;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
