/*
 * Creates a server-side order from a Goods item and returns it through OrderCallback. createOrder
 * picks one of three endpoints by goodsType: course, activity (which needs a GoodsLesson) or a
 * general user order. Each path posts its own parameters as a JSON request with a loading
 * indicator. On success each parses the body with Order.generalOrder and hands the result to the
 * callback; none of them calls the callback on failure.
 */
package ixnodor.com.cn.common.paymanager;

import androidx.fragment.app.FragmentActivity;

import ixnodor.com.cn.model.Goods;
import ixnodor.com.cn.model.GoodsLesson;
import ixnodor.com.cn.model.order.Order;
import ixnodor.com.cn.network.ApiUrls;
import ixnodor.com.cn.network.PostRequestFactory;
import ixnodor.com.cn.network.StringResponseCallback;
import ixnodor.com.cn.utils.JsonUtils;

import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import java.util.HashMap;

import org.json.JSONObject;

public class OrderCreator {


  /**
   * 创建订单。将根据商品类型创建订单。
   *
   * @param callback 创建新订单后的回调
   */
  public static void createOrder(Goods goods, OrderCallback callback) {
    // A null goods returns without calling the callback, so the caller gets no result at all.
    if (goods == null) return;

    if ("course".equals(goods.goodsType)) {
      createCourseOrder(goods, callback);

    } else if ("activity".equals(goods.goodsType)) {
      // The cast throws ClassCastException if an "activity" goods is not a GoodsLesson.
      createLessonOrder((GoodsLesson) goods, callback);

    } else {
      createGeneralOrder(goods, callback);
    }
  }


  /**
   * 创建课程订单
   */
  public static void createCourseOrder(Goods goods, OrderCallback callback) {
    // Only the course sid is sent; neither price nor pay type is part of this request.
    HashMap<String, Object> params = new HashMap<>();

    params.put("course_sid", goods.sid);

    // create request
    PostRequest request = PostRequestFactory.createJsonPostRequestWithLoading(
            (FragmentActivity) null, ApiUrls.getCsCourseOrderCreateUrl(), params, true, 2, "创建订单中", false);

    // execute request
    request.execute(new StringResponseCallback() {
      @Override public void onSuccess(Response<String> response) {
        super.onSuccess(response);

        // 创建成功执行支付
        JSONObject json = JsonUtils.parseJSONObject(response.body());
        Order newOrder = Order.generalOrder(json, goods);
        // The callback is called without a null check, so callers must always pass one.
        callback.onOrderCreated(newOrder);
      }


      // Only delegates to super; the callback is not called, so the caller hears nothing about the
      // failure.
      @Override public void onError(Response<String> response) {
        super.onError(response);
      }
    });
  }


  /**
   * 创建活动订单
   */
  public static void createLessonOrder(GoodsLesson goods, OrderCallback callback) {
    HashMap<String, Object> params = new HashMap<>();

    // Sends the chosen session, adult and child counts and contact details held on the
    // GoodsLesson.
    params.put("activity_sid", goods.sid);
    params.put("session_name", goods.sessionName);
    params.put("adult_count", goods.adultCount);
    params.put("child_count", goods.childCount);
    params.put("link_man", goods.linkMan);
    params.put("link_phone", goods.linkPhone);

    // create request
    PostRequest request = PostRequestFactory.createJsonPostRequestWithLoading(
            (FragmentActivity) null, ApiUrls.getCsActivityOrderCreateUrl(), params, true, 2, "创建订单中", false);

    // execute request
    request.execute(new StringResponseCallback() {
      @Override public void onSuccess(Response<String> response) {
        super.onSuccess(response);

        // 创建成功执行支付
        JSONObject json = JsonUtils.parseJSONObject(response.body());
        Order newOrder = Order.generalOrder(json, goods);
        callback.onOrderCreated(newOrder);
      }
    });
  }


  /**
   * 创建普通用户订单
   */
  public static void createGeneralOrder(Goods goods, OrderCallback callback) {
    HashMap<String, Object> params = new HashMap<>();

    // Unlike the other two endpoints, the general order carries the chosen pay type at creation
    // time.
    params.put("order_type", goods.goodsType);
    params.put("object_type", goods.objectType);
    params.put("object_sid", goods.sid);
    params.put("title", goods.title);
    params.put("ixnodor_pay_type", goods.payType);
    // Parsed before the request is built: "30" sends 30, while a non-numeric price throws
    // NumberFormatException to the caller and no order is created.
    params.put("total_fee", Integer.valueOf(goods.price));

    // create request
    PostRequest request = PostRequestFactory.createJsonPostRequestWithLoading(
            (FragmentActivity) null, ApiUrls.getUserOrderCreateUrl(), params, true, 2, "创建订单中", false);

    // execute request
    request.execute(new StringResponseCallback() {
      @Override public void onSuccess(Response<String> response) {
        super.onSuccess(response);

        // 创建成功执行支付
        JSONObject json = JsonUtils.parseJSONObject(response.body());
        Order newOrder = Order.generalOrder(json, goods);
        callback.onOrderCreated(newOrder);
      }
    });
  }

  /*---------------------
   * Interfaces
   *  --------------------*/
  public interface OrderCallback {
    /**
     * Receives whatever Order.generalOrder built from the parsed response.
     */
    void onOrderCreated(Order newOrder);
  }

}
