/*
 * A named filter group with its child options, built either directly or from JSON by newInstance.
 */
package ixnodor.com.cn.model;

import ixnodor.com.cn.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FilterType {
    public String name;
    public List<FilterSingle> childFilter;
    /**
     * Boxed, so it is null until set, which is distinct from false.
     */
    public Boolean isCollapse ;// true收缩

    public FilterType(){

    }

    /**
     * code is accepted but not stored.
     */
    public FilterType(String name,String code,List<FilterSingle> list){
        this.name=name;
        this.childFilter=list;
    }

    /**
     * Reads "name" and the "value" array. Each array element becomes one unchecked FilterSingle,
     * kept in array order.
     */
    public static FilterType newInstance(JSONObject jsonObject) {
        FilterType filterType = new FilterType();
        filterType.name = JsonUtils.getStringOrEmpty(jsonObject, "name");
        JSONArray jsonArray = JsonUtils.getJSONArray(jsonObject, "value");
        List<FilterSingle> filterSingles=new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            FilterSingle filterSingle=new FilterSingle();
            filterSingle.name=JsonUtils.getStringFromArray(jsonArray,i,"name");
            filterSingle.count = JsonUtils.getStringFromArray(jsonArray,i,"count");
            filterSingle.facet_name = JsonUtils.getStringFromArray(jsonArray,i,"facet_name");
            filterSingles.add(filterSingle);
        }
        filterType.childFilter=filterSingles;
        return filterType;
    }
}
