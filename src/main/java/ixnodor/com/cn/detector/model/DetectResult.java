/*
 * Serializable holder for one detection response: image id and URL, type, choice, model id and a
 * list of DetectSign entries. getModel is the way in from raw JSON. It takes the "data" object and
 * lets Gson fill the fields by name, so field names must match the JSON keys.
 */
package ixnodor.com.cn.detector.model;

import android.text.TextUtils;

import ixnodor.com.cn.utils.JsonUtils;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONObject;

public class DetectResult implements Serializable {
  private Integer type;
  private String img_id;//图片id
  private Integer choose;
  private String model_id;
  private String img_url;

  public List<DetectSign> getObjects() {
    return objects;
  }

  public void setObjects(List<DetectSign> objects) {
    this.objects = objects;
  }

  /**
   * Starts as an empty list, so it stays empty rather than null when the JSON has no objects key.
   */
  private List<DetectSign> objects = new ArrayList<>();//类似标签列表

  public Integer getType() {
    return type;
  }

  public void setType(Integer type) {
    this.type = type;
  }

  public String getImg_id() {
    return img_id;
  }

  public void setImg_id(String img_id) {
    this.img_id = img_id;
  }

  public Integer getChoose() {
    return choose;
  }

  public void setChoose(Integer choose) {
    this.choose = choose;
  }

  public String getModel_id() {
    return model_id;
  }

  public void setModel_id(String model_id) {
    this.model_id = model_id;
  }

  public String getImg_url() {
    return img_url;
  }

  public void setImg_url(String img_url) {
    this.img_url = img_url;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;
    DetectResult that = (DetectResult) o;
    return Objects.equals(type, that.type) &&
        Objects.equals(objects, that.objects) &&
        Objects.equals(img_id, that.img_id) &&
        Objects.equals(img_url, that.img_url) &&
        Objects.equals(choose, that.choose) &&
        Objects.equals(model_id, that.model_id);
  }

  @Override
  public int hashCode() {
    // Hashes the same six fields that equals compares, so equal results always hash alike.
    return Objects.hash(type, objects, img_id, choose, model_id, img_url);
  }

  @Override
  public String toString() {
    // objects and img_url are left out of the text.
    return "DetectResult{" +
        "type=" + type +
        ", img_id='" + img_id + '\'' +
        ", choose=" + choose +
        ", model_id='" + model_id + '\'' +
        '}';
  }

  /**
   * Returns null for null or empty text and when no "data" object is found. For example
   * {"data":{"img_id":"a1","objects":[]}} yields img_id "a1" and an empty objects list.
   */
  public static DetectResult getModel(String json) {
    if (TextUtils.isEmpty(json))
      return null;
    JSONObject jsonObject = JsonUtils.parseJSONObject(json);
    JSONObject dataObj = JsonUtils.getJSONObject(jsonObject, "data");
    if (dataObj != null)
      return new Gson().fromJson(dataObj.toString(), DetectResult.class);
    return null;
  }
}
