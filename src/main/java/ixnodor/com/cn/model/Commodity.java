/*
 * Product card record, plus a parser that builds one card per element of a JSON array.
 */
package ixnodor.com.cn.model;

import ixnodor.com.cn.utils.JsonUtils;

import java.util.ArrayList;

import org.json.JSONArray;

public class Commodity {
    public String title;
    public String price;
    public String url;
    public String image_url;

    public Commodity() {

    }

    /**
     * Never returns null: a null or empty array gives an empty list.
     */
    public static ArrayList<Commodity> parseList(JSONArray commodities) {
        ArrayList<Commodity> result = new ArrayList<>();
        if (commodities == null || commodities.length() == 0) {
            return result;
        }
        for (int i = 0; i < commodities.length(); i++) {
            Commodity commodity = new Commodity();
            commodity.title = JsonUtils.getStringFromArray(commodities,i,"title");
            // Joins the value-type string, a space and the value. For example, value type "X" and
            // value "100" give "X 100".
            commodity.price =  JsonUtils.getStringFromArray(commodities,i,"d_value_type") +" "  +JsonUtils.getStringFromArray(commodities,i,"d_value");
            commodity.url =  JsonUtils.getStringFromArray(commodities,i,"url");
            commodity.image_url =  JsonUtils.getStringFromArray(commodities,i,"image_url");
            result.add(commodity);

        }

        return result;
    }

}
