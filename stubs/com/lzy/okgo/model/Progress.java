// Stand-in for OkGo 3.x's com.lzy.okgo.model.Progress: the state of one download or upload task.
package com.lzy.okgo.model;

import java.io.Serializable;

public class Progress implements Serializable {

    public static final int NONE = 0;
    public static final int WAITING = 1;
    public static final int LOADING = 2;
    public static final int PAUSE = 3;
    public static final int ERROR = 4;
    public static final int FINISH = 5;

    public String tag;
    public String url;
    public String folder;
    public String filePath;
    public String fileName;
    /** 0..1 */
    public float fraction;
    /** -1 while the length is unknown. */
    public long totalSize = -1;
    public long currentSize;
    /** Bytes per second over the last report. */
    public long speed;
    public int status = NONE;
    public int priority;
    public long date = System.currentTimeMillis();
    public transient Throwable exception;

    /** Sets currentSize (and fraction, when the total is known). */
    public void setCurrent(long current) {
        currentSize = current;
        fraction = totalSize > 0 ? Math.min(1f, current * 1f / totalSize) : 0f;
    }

    @Override
    public String toString() {
        return "Progress{tag=" + tag + ", url=" + url + ", filePath=" + filePath + ", fraction=" + fraction
                + ", totalSize=" + totalSize + ", currentSize=" + currentSize + ", speed=" + speed
                + ", status=" + status + ", priority=" + priority + "}";
    }
}
