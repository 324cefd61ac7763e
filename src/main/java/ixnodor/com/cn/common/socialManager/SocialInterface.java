/*
 * Login and web-page, text and picture sharing, each returning void without any result callback.
 */
package ixnodor.com.cn.common.socialManager;

public interface SocialInterface {
    void onLogin();
    void onShareWebPage(SocialMessageWebPageObj messageWebPageObj);
    void onShareText(SocialMessageObj messageObj);
    void onSharePictue(SocialMessagePictureObj PictueObj);
   
}
