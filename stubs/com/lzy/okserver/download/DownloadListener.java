// Stand-in for OkServer 2.x's com.lzy.okserver.download.DownloadListener: what a download task reports, on the main thread.
package com.lzy.okserver.download;

import com.lzy.okserver.ProgressListener;

import java.io.File;

public abstract class DownloadListener implements ProgressListener<File> {

    /** A task keeps one listener per tag: registering another with the same tag replaces it. */
    public final Object tag;

    public DownloadListener(Object tag) {
        this.tag = tag;
    }
}
