/*
 * Builds one SocialModel profile from the login data of three providers, each factory copying its
 * provider's JSON field names into the same public fields. getWeixinModel and getWeiboModel take
 * an OkGo Response whose body is a JSON string. getAliModel takes an already parsed JSONObject
 * together with an AuthResult. Fields a factory does not set stay null, such as openID and sex
 * after getAliModel.
 */
package ixnodor.com.cn.model;

import ixnodor.com.cn.utils.JsonUtils;

import com.lzy.okgo.model.Response;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;

import org.json.JSONObject;

public class SocialModel {

    public String openID;
    public String appID;
    public String nickname;
    public String sex;
    public String avatarUrl;


    public static SocialModel getWeixinModel(Response<String> wx_response) {
        SocialModel socialModel = new SocialModel();
        // A missing response or body returns a model with every field null rather than throwing.
        if (wx_response == null || wx_response.body() == null) {
            return socialModel;
        }
        JSONObject response = JsonUtils.parseJSONObject(wx_response.body());
        socialModel.openID = JsonUtils.getStringOrEmpty(response, "openid");
        // appID is filled from the "unionid" field, not from any app identifier.
        socialModel.appID = JsonUtils.getStringOrEmpty(response, "unionid");
        socialModel.nickname = JsonUtils.getStringOrEmpty(response, "nickname");
        socialModel.avatarUrl = JsonUtils.getStringOrEmpty(response, "headimgurl");
        // sex is copied as the provider's text without the letter-to-code mapping used in
        // getWeiboModel.
        socialModel.sex = JsonUtils.getStringOrEmpty(response, "sex");
        return socialModel;
    }


    public static SocialModel getAliModel(AuthResult authResult, JSONObject response) {
        SocialModel socialModel = new SocialModel();
        // authResult is dereferenced directly, so it must not be null. The profile fields come
        // from the nested "data" object.
        socialModel.appID = authResult.getUser_id();
        JSONObject data = JsonUtils.getJSONObject(response, "data");
        socialModel.avatarUrl = JsonUtils.getStringOrEmpty(data, "avatar");
        socialModel.nickname = JsonUtils.getStringOrEmpty(data, "nickname");
        return socialModel;
    }


    public static SocialModel getWeiboModel(Response<String> response, Oauth2AccessToken oauth2AccessToken) {
        SocialModel socialModel = new SocialModel();
        if (response == null || response.body() == null) {
            return socialModel;
        }
        JSONObject jsonObject = JsonUtils.parseJSONObject(response.body());
        // The null check above runs before the token is read, so with a missing body the token is
        // never touched and appID stays null.
        socialModel.appID = oauth2AccessToken.getUid();
        socialModel.nickname = JsonUtils.getStringOrEmpty(jsonObject, "name");
        socialModel.avatarUrl = JsonUtils.getStringOrEmpty(jsonObject, "avatar_hd");
        String gender = JsonUtils.getStringOrEmpty(jsonObject, "gender");
        // Gender letters become codes: "m" gives "1", "f" gives "2", and any other value gives
        // "0".
        if ("m".equals(gender)) {
            socialModel.sex = "1";
        } else if ("f".equals(gender)) {
            socialModel.sex = "2";
        } else socialModel.sex = "0";
        return socialModel;
    }
}
