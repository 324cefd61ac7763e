/*
 * Carries a message string and up to two optional string payloads, set through one of three
 * constructors; any payload a constructor does not take stays null until its setter is called.
 */
package ixnodor.com.cn.model;

public class MessageEvent {
    private  String msg;
    private  String data;
    private  String data1;

    public MessageEvent (String msg, String data) {
        this.msg = msg;
        this.data = data;
    }
    public MessageEvent (String msg, String data,String data1) {
        this.msg = msg;
        this.data = data;
        this.data1 = data1;
    }
    public MessageEvent (String msg) {
        this.msg = msg;

    }
    public String getMsg() {
        return msg;
    }
    public String getData1() {
        return data1;
    }
    public void setData1(String data1) {
        this.data1 = data1;
    }
    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getData() {
        return data;
    }
    public void setData(String data) {
        this.data = data;
    }
}
