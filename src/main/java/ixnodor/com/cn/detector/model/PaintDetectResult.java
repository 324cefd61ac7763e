/*
 * Holds a detection response (status, message, image id and a list of number rows) and turns each
 * row into a DetectSign. setData stores the rows and passes them to setSign, which builds one
 * DetectSign per row. toString prints the raw rows and the derived signs side by side.
 */
package ixnodor.com.cn.detector.model;

import java.util.ArrayList;
import java.util.List;

public class PaintDetectResult {
  private Integer status;
  private String msg;
  private String img_id;
  private List<List<Double>> data;

  /**
   * Never reassigned, so getSign returns this list and never null, even when no data was set.
   */
  private List<DetectSign> sign = new ArrayList<DetectSign>();

  public List<List<Double>> getData() {
    return data;
  }

  public String getImg_id() {
    return img_id;
  }

  public String getMsg() {
    return msg;
  }

  public List<DetectSign> getSign() {
    return sign;
  }

  public Integer getStatus() {
    return status;
  }

  public void setData(List<List<Double>> data) {
    this.data = data;
    setSign(data);
  }

  public void setImg_id(String img_id) {
    this.img_id = img_id;
  }

  public void setMsg(String msg) {
    this.msg = msg;
  }

  /**
   * Appends instead of replacing, so setting data twice keeps the signs from both calls. Each row
   * must hold at least six values: a shorter row throws IndexOutOfBoundsException, values after
   * the sixth are ignored, and a null list adds nothing.
   */
  public void setSign(List<List<Double>> data) {
    if (data != null) {
      for (List<Double> doubleList : data) {
        DetectSign detectSign = new DetectSign(doubleList.get(0), doubleList.get(1), doubleList
            .get(2), doubleList.get(3), doubleList.get(4), doubleList.get(5));
        sign.add(detectSign);
      }
    }
  }

  public void setStatus(Integer status) {
    this.status = status;
  }

  @Override
  public String toString() {
    return "PaintDetectResult{" +
        "status=" + status +
        ", msg='" + msg + '\'' +
        ", img_id='" + img_id + '\'' +
        ", data=" + data +
        ", sign=" + sign +
        '}';
  }
}
