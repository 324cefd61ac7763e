/*
 * Reads a few purchase fields of an order from JSON into an object that also carries the state it
 * inherits from Goods.
 */
package ixnodor.com.cn.model;

import ixnodor.com.cn.utils.JsonUtils;

import org.json.JSONObject;

public class OrderSubInfo extends Goods{
    public String purchase_status;
    public String activity_id ;
    public String purchase_price;
    public String user_phone;
    public String  gmt_purchase;
    public String  sid;
    public String gmt_modified;
    public String  id ;
    public String gmt_create ;

    /**
     * This static factory fills only purchase_status, activity_id, user_phone, sid and id, all as
     * strings via getStringOrEmpty. The other fields declared here stay null.
     */
    public static OrderSubInfo getInstance(JSONObject jo){
        OrderSubInfo model = new OrderSubInfo();

        model.purchase_status = JsonUtils.getStringOrEmpty(jo,"purchase_status");
        model.activity_id = JsonUtils.getStringOrEmpty(jo,"activity_id");
        model.user_phone = JsonUtils.getStringOrEmpty(jo,"user_phone");
        model.sid  =JsonUtils.getStringOrEmpty(jo,"sid");
        model.id  =JsonUtils.getStringOrEmpty(jo,"id");

        return model;
    }
}
