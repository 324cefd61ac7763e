package ixnodor.com.cn.utils;

import com.blankj.utilcode.util.RomUtils;

/**
 * The ROM of the phone (MIUI, EMUI, Flyme ...), for the device info of the uploaded logs.
 */
public class OSUtil {

    /**
     * Any failure reading the ROM info gives an empty name, never an exception.
     */
    public static String getRomName() {
        try {
            return RomUtils.getRomInfo().getName();
        } catch (Exception e) {
            return "";
        }
    }
}
