/*
 * Cancels every pending OkGo request that carries the given tag.
 */
package ixnodor.com.cn.utils;

import com.lzy.okgo.OkGo;

/*
  OkGo工具类
 */
public class OkGoUtils {
    public static void cancelRequests(String requestTAG){
        OkGo.getInstance().cancelTag(requestTAG);
    }
}
