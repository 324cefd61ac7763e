// Stand-in for OkGo 3.x's com.lzy.okgo.db.DownloadManager: the saved records of download tasks.
package com.lzy.okgo.db;

public class DownloadManager extends ProgressStore {

    private static final DownloadManager INSTANCE = new DownloadManager();

    private DownloadManager() {
        super("okgo_download.records");
    }

    public static DownloadManager getInstance() {
        return INSTANCE;
    }
}
