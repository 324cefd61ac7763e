// Stand-in for OkServer 2.x's com.lzy.okserver.upload.UploadListener: what an upload task reports, on the main thread.
package com.lzy.okserver.upload;

import com.lzy.okserver.ProgressListener;

public abstract class UploadListener<T> implements ProgressListener<T> {

    /** A task keeps one listener per tag: registering another with the same tag replaces it. */
    public final Object tag;

    public UploadListener(Object tag) {
        this.tag = tag;
    }
}
