/*
 * Wraps a Handler around a weak reference to a target, so messages reach the subclass's
 * onHandleMessage only while that target has not been garbage-collected. Messages that arrive
 * after it is gone, and null messages, are dropped.
 */
package ixnodor.com.cn.utils.handler;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public abstract class WeakReferenceHandler<T> extends Handler {

    private WeakReference<T> reference;

    public WeakReferenceHandler(T reference) {
        this.reference = new WeakReference<T>(reference);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (reference != null && reference.get() != null) {
            if (msg != null) {
                onHandleMessage(msg);
            }
        }
    }

    abstract protected void onHandleMessage(Message msg);
}
