/*
 * Parses a recognition response: getDataList takes the "data" array of the JSON root and turns
 * each element, through its JSON text and Gson, into a RecogModel with an artwork sid and a score.
 * A missing or empty array gives an empty list, never null.
 */
package ixnodor.com.cn.model;

import ixnodor.com.cn.utils.GsonUtils;
import ixnodor.com.cn.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RecogModel {
    private String artwork_sid;
    private  Float score;

    public static List<RecogModel> getDataList(JSONObject root){
        List<RecogModel>  data = new ArrayList<>();
        JSONArray dataArray =  JsonUtils.getJSONArray(root,"data");
        if(dataArray != null && dataArray.length() != 0){
            for(int i = 0; i < dataArray.length(); i++){
                JSONObject item =  JsonUtils.getJSONObjectAt(dataArray,i);
                // Gson fills fields by name, so the element keys must be artwork_sid and score; a
                // missing key leaves that field null.
                data.add(GsonUtils.fromJson(item.toString(),RecogModel.class));
            }
        }
        return data;
    }

    public String getArtwork_sid() {
        return artwork_sid;
    }

    public void setArtwork_sid(String artwork_sid) {
        this.artwork_sid = artwork_sid;
    }

    public Float getScore() {
        return score;
    }

    public void setScore(Float score) {
        this.score = score;
    }
}
