/*
 * Empty class: no fields, methods or nested types.
 */
package ixnodor.com.cn.common.socialManager;

public class SocialCallBack {
}
