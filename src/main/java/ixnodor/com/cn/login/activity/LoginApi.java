/*
 * Sends login-related requests with OkGo and routes their results. Phone login, SMS code requests
 * and logout post form parameters to server URLs taken from ApiUrls. Social login first asks
 * SocialManager for the platform profile and posts it to the login URL. When the reply carries a
 * sid, it hands that sid and the caller's callback to UserManager's user info refresh. Logout
 * reads the session id and logged-in flag from UserManager, and clears the stored login state only
 * when the server reports status 0. One instance is shared through getInstance.
 */
package ixnodor.com.cn.login.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import ixnodor.com.cn.common.socialManager.Social;
import ixnodor.com.cn.common.socialManager.SocialManager;
import ixnodor.com.cn.file.LocationManager2;
import ixnodor.com.cn.file.UserManager;
import ixnodor.com.cn.network.ApiUrls;
import ixnodor.com.cn.main.App;
import ixnodor.com.cn.model.SocialModel;
import ixnodor.com.cn.network.JsonResponseCallback;
import ixnodor.com.cn.utils.IxnodorUtils;
import ixnodor.com.cn.utils.GsonUtils;
import ixnodor.com.cn.utils.JsonUtils;

import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;

import java.util.Map;

import org.json.JSONObject;

public class LoginApi {

  public static LoginApi getInstance() {
    return SingletonHolder.instance;
  }

  /**
   * Reads the static flag kept by UserManager; no request is made.
   */
  public Boolean isLoggedIn() {
    return UserManager.loggedIn;
  }

  private LoginApi(){}

  /** Social login: type 2 is WeChat, type 3 is Weibo. */
  public void loginWithSocial(int type, JsonResponseCallback callback, Oauth2AccessToken... tokens) {
    // Only 2 and 3 map to a platform, and any other type returns at once without calling the
    // callback. Example: type 2 asks SocialManager for "SocialWeChat".
    if (type <= 0) {
      return;
    }
    String platform;
    if (type == 2) {
      platform = "SocialWeChat";
    } else if (type == 3) {
      platform = "SocialWeibo";
    } else {
      return;
    }
    SocialManager.shared().getUserInfo(platform, new Social.UserCallBack2() {
      @Override
      public void userInfo(SocialModel socialModel, int result) {
        // With no profile from the platform the flow stops here, and the caller's callback is
        // never invoked.
        if (socialModel == null) {
          return;
        }
        IxnodorUtils.logNoop(socialModel.toString());
        postSocialLogin(socialModel, type, new JsonResponseCallback<String>(String.class) {
          @Override
          public void onSuccess(Response<String> response) {
            String json = response.body();
            if (json == null) {
              callback.onError(response);
              return;
            }
            JSONObject jsonObject = JsonUtils.parseJSONObject(json);
            if (jsonObject == null) {
              callback.onError(response);
              return;
            }
            // A missing sid gives an empty string, which routes to callback.onError below rather
            // than to the refresh.
            String sid = JsonUtils.getStringOrEmpty(jsonObject, "sid");
            JsonUtils.getStringOrEmpty(jsonObject, "is_new_user");
            IxnodorUtils.logNoop(("login1 - " + jsonObject));
            // The user info refresh runs only when the server returns a non-empty sid, and the
            // caller's callback is handed on to that refresh. Without a sid the callback gets
            // the failure.
            if (!TextUtils.isEmpty(sid)) {
              
              // 刷新 用户信息
              IxnodorUtils.logNoop("------------------刷新 用户信息  login1  ");
              UserManager.getInstance().refreshUserInfo1(App.getInstance(), sid, callback);
            } else {
              callback.onError(response);
            }
          }
        });
      }
    }, tokens);
  }

  @SuppressLint("MissingPermission")
  private void postSocialLogin(SocialModel socialModel, int type, Callback callback) {
    // Posts to the same login URL as loginByPhone, told apart by the type parameter, along with
    // the device id and the platform profile fields.
    PostRequest postRequest = OkGo.post(ApiUrls.getLoginUrl());
    postRequest.params("type", type);
    postRequest.params("did", IxnodorUtils.generateDeviceId());
    postRequest.params("nickname", socialModel.nickname);
    postRequest.params("avatarUrl", socialModel.avatarUrl);
    postRequest.params("openid", socialModel.openID);
    postRequest.params("appid", socialModel.appID);
    postRequest.params("sex", socialModel.sex);
    postRequest.params("version", "V3");
    postRequest.execute(callback);
  }

  /** @param phoneNumber 手机号 */
  /** 短信验证码 */
  public void requestSmsCodeTagged(String phoneNumber, String countryCode, Callback callback) {
    PostRequest postRequest = OkGo.post(ApiUrls.getLoginMessageUrl());
    IxnodorUtils.putCommonRequestParams(postRequest);
    // Tagging the request with its URL lets pending code requests be cancelled through OkGo by
    // that tag.
    postRequest.tag(ApiUrls.getLoginMessageUrl());
    postRequest.params("userMobile", phoneNumber);
    postRequest.params("area_code", countryCode); //增加国家代号
    postRequest.params("version", "V2");
    postRequest.execute(callback);
  }

  /** 短信验证码 */
  public void requestSmsCode(String phoneNumber, String countryCode, Callback callback) {
    // Unlike requestSmsCodeTagged, this adds no common parameters, tag or version.
    PostRequest postRequest = OkGo.post(ApiUrls.getLoginMessageUrl());
    postRequest.params("userMobile", phoneNumber);
    postRequest.params("area_code", countryCode); //增加国家代号
    postRequest.execute(callback);
  }

  /**
   * Delegates to requestSmsCode with area_code sent as an empty string.
   */
  public void requestSmsCodeDefaultArea(String phoneNumber, Callback callback) {
    requestSmsCode(phoneNumber, "", callback);
  }

  @SuppressLint("MissingPermission")
  /** 根据手机号登录 */
  public void loginByPhone(String phoneNumber, String smsCode, String countryCode, Callback callback) {
    PostRequest postRequest = OkGo.post(ApiUrls.getLoginUrl());
    // Type 0 marks a phone login on the shared login URL. The raw response goes straight to the
    // caller's callback, with no sid check or user refresh as in loginWithSocial.
    postRequest.params("type", 0);
    postRequest.params("phone", phoneNumber);
    postRequest.params("code", smsCode);
    postRequest.params("area_code", countryCode);
    postRequest.params("did", IxnodorUtils.generateDeviceId());
    postRequest.execute(callback);
  }

  /** 退出账号 */
  public void logout(final Context context) {
    final String sid = UserManager.getInstance().getSid();
    // When not logged in, no request is sent and nothing is cleared.
    if (!UserManager.loggedIn) {
        return;
    }
    PostRequest postRequest = OkGo.post(ApiUrls.getExitUrl());
    postRequest.params("userSid", sid);
    postRequest.params("did", IxnodorUtils.generateDeviceId());
    postRequest.params("address", LocationManager2.getInstance().getAddress());
    postRequest.execute(new StringCallback() {

      @Override
      public void onSuccess(Response<String> response) {
        // Gson parses JSON numbers in an Object-valued map as Double, hence the double cast on
        // status.
        Map<String, Object> maps = (Map<String, Object>) GsonUtils.fromJson(response.body(), new TypeToken<Map<String, Object>>(){}.getType());
        double status = (double) maps.get("status");
        // Status 0 shows the server message and clears the local login state. Any other status
        // shows a failure toast and leaves the login state as it is.
        if (0 == status) {
          com.blankj.utilcode.util.ToastUtils.showShort(maps.get("msg").toString());
          UserManager.getInstance().clearLoginState(context);
        } else {
          com.blankj.utilcode.util.ToastUtils.showShort("退出登录失败");
        }
      }
    });
  }

  private static class SingletonHolder {
    /**
     * The JVM initialises this holder on the first getInstance call, so the instance is created
     * lazily and only once.
     */
    private static LoginApi instance = new LoginApi();
  }
}
