package ixnodor.com.cn.file

import android.content.Context
import ixnodor.com.cn.H5.GeneralWebActivity
import ixnodor.com.cn.utils.IxnodorUtils
import com.umeng.message.entity.UMessage

object PushMessageHandler {

    val codeOne: String
        get() = "1"

    val codeTwo: String
        get() = "2"


    /**
     * Reads "type" and "sid" from the push extras; either may be null and is passed on as-is. Any
     * exception is printed and dropped, so a bad push never crashes the receiver.
     */
    fun handleNotification(context: Context, umengMsg: UMessage) {
        try {
            IxnodorUtils.formatLogMessage("接收到推送  " + umengMsg.raw)
            val dataMap = umengMsg.extra
            val type = dataMap["type"]
            val sid = dataMap["sid"]

            GeneralWebActivity.startFromPush(context, type, sid)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

}
