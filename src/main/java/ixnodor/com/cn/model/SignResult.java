package ixnodor.com.cn.model;

/**
 * The signed order returned before a payment (read by Gson); ali_sdk_body is the order string
 * handed to the Alipay SDK.
 */
public class SignResult {

    private String ali_sdk_body;

    /**
     * Hand to the Alipay SDK unchanged; it is the signed order string.
     */
    public String getAli_sdk_body() {
        return ali_sdk_body;
    }
}
