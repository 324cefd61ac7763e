/*
 * Callback with one method that receives a result as an untyped Object.
 */
package ixnodor.com.cn;

public interface ResultCallback {
    void callback(Object result);
}
