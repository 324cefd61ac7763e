// Stand-in for OkServer 2.x's com.lzy.okserver.ProgressListener: what a download or upload task reports.
package com.lzy.okserver;

import com.lzy.okgo.model.Progress;

/** All methods are called on the main thread. */
public interface ProgressListener<T> {

    void onStart(Progress progress);

    void onProgress(Progress progress);

    void onError(Progress progress);

    void onFinish(T t, Progress progress);

    void onRemove(Progress progress);
}
