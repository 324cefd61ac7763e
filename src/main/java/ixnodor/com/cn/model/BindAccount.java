package ixnodor.com.cn.model;

import java.io.Serializable;

/**
 * A third-party account bound to the user (1 QQ, 2 WeChat, 3 Weibo, 4 Alipay), from the user info.
 */
public class BindAccount implements Serializable {

    /**
     * 0 until set, which matches none of the bound types 1 to 4.
     */
    private Integer type = 0;
    private String app_id;
    private String app_name;

    public Integer getType() {
        return type;
    }

    public String getAppId() {
        return app_id;
    }

    public String getAppName() {
        return app_name;
    }
}
