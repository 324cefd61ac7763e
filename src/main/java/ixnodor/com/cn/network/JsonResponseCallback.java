/*
 * OkGo callback that turns a JSON envelope with status, msg and data fields into an object of the
 * type given at construction, or into null. convertResponse first dismisses the progress dialog,
 * reads the body into a generic Map and checks the status; on success it re-serializes the data
 * part and parses it into the target type, while failures surface as a RuntimeException carrying
 * the server message. Being abstract, it leaves result handling to subclasses.
 */
package ixnodor.com.cn.network;

import ixnodor.com.cn.utils.IxnodorUtils;
import ixnodor.com.cn.utils.DialogUtils;
import ixnodor.com.cn.utils.GsonUtils;

import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.lzy.okgo.callback.AbsCallback;

import java.lang.reflect.Type;
import java.util.Map;

import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 数据解析回调
 * */
public abstract class JsonResponseCallback<T> extends AbsCallback<T> {

    /**
     * Set only by the Type constructor, for generic targets such as lists; each constructor fills
     * exactly one of beanType and beanClass.
     */
    private Type beanType;

    public JsonResponseCallback(Type beanType){
        this.beanType = beanType;
    }

    private Class<T> beanClass;

    public JsonResponseCallback(Class<T> beanClass){
        this.beanClass = beanClass;
    }


    @Override
    public T convertResponse(Response response) {
        DialogUtils.dismissProgress();
        ResponseBody body = response.body();

        if (body == null) {
            return null;
        }

        T data = null;
        Gson gson= new Gson();
        // Gson reads the untyped body into a Map and turns JSON numbers into Double, which is why
        // the numeric status branch below tests for Double rather than Integer.
        Map data1 = gson.fromJson(body.charStream(),Map.class);
        Object status = data1.get("status");

        String msg = (String) data1.get("msg");
        Object data2 = data1.get("data");

        if(data2 != null) {
            IxnodorUtils.logNoop(data2.toString());
        }
        if (null == status){
            throw new RuntimeException("异常" + msg);
        }

        // status 可能是字符串、数字或布尔值
        if (status instanceof String) {
            if (data2 == null) {
                return null;
            } else if ("0".equals((String)status)) {
                // data2 is a tree of generic maps and lists, so it is written back to JSON and
                // parsed again into the target type.
                if (beanType != null)
                    data = (T) GsonUtils.fromJson(GsonUtils.toJson(data2), beanType);
                if (beanClass != null)
                    data = (T) GsonUtils.fromJson(GsonUtils.toJson(data2), beanClass);
            } else {
                throw new RuntimeException("异常" + msg);
            }

        }


        // Example: status 0 with non-null data converts it; status 90001 shows msg as a short
        // toast and returns null without throwing; status 3 throws with msg.
        if (status instanceof Double) {
            Double _status = (Double)status;

            if (_status >= 90000){
                ToastUtils.showShort(msg);
            }else if (_status != 0){
                throw new RuntimeException("异常" + msg);
            }else{
                if (data2 == null) {
                    return null;
                } else if (_status == 0 || _status == 1){
                    if (beanType != null)
                       data = (T) GsonUtils.fromJson(GsonUtils.toJson(data2), beanType);
                    if (beanClass != null)
                        data = (T) GsonUtils.fromJson(GsonUtils.toJson(data2), beanClass);
                } else {
                    throw new RuntimeException("异常" + msg);
                }
            }
        }

        if(status instanceof Boolean) {
            if (data2 == null) {
                return null;
            } else if ((Boolean)status){
                if (beanType != null)
                    data = gson.fromJson(gson.toJson(data2), beanType);
                if (beanClass != null)
                    data =  gson.fromJson(gson.toJson(data2), beanClass);
            } else {
                throw new RuntimeException("异常" + msg);
            }
        }
        return data;
    }
}
