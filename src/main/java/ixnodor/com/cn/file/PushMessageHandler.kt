package ixnodor.com.cn.file

import android.content.Context
import ixnodor.com.cn.H5.GeneralWebActivity
import ixnodor.com.cn.utils.IxnodorUtils
import com.umeng.message.entity.UMessage

object PushMessageHandler {

    @JvmStatic
    val codeOne: String
        get() = "1"

    @JvmStatic
    val codeTwo: String
        get() = "2"


    /**
     * Reads "type" and "sid" from the push extras; either may be null and is passed on as-is (sid
     * as the page id, type as the share type). Any
     * exception is printed and dropped, so a bad push never crashes the receiver.
     */
    fun handleNotification(context: Context, umengMsg: UMessage) {
        try {
            IxnodorUtils.log("接收到推送  " + umengMsg.raw)
            val dataMap = umengMsg.extra
            val type = dataMap["type"]
            val sid = dataMap["sid"]

            GeneralWebActivity.startFromPush(context, sid, type)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

}
