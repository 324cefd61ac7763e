/*
 * Holds two process-wide boolean flags as static fields, both starting false.
 */
package ixnodor.com.cn.utils.notification;

public class NotificationFlags {
    public static boolean isEnabled;
    public static boolean isActive;
}
