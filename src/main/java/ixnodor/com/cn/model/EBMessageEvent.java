package ixnodor.com.cn.model;

/**
 * A sticky bus event with a message key and a string payload (e.g. "paySuccess" with the order
 * sid). A class of its own, apart from MessageEvent, so that the two reach different subscribers.
 */
public class EBMessageEvent {
    private String msg;
    private String data;

    /**
     * msg is the key subscribers compare against; data is free text, such as an order sid.
     */
    public EBMessageEvent(String msg, String data) {
        this.msg = msg;
        this.data = data;
    }

    public String getMsg() {
        return msg;
    }

    public String getData() {
        return data;
    }
}
