// Stand-in for OkGo 3.x's com.lzy.okgo.db.UploadManager: the saved records of upload tasks.
package com.lzy.okgo.db;

public class UploadManager extends ProgressStore {

    private static final UploadManager INSTANCE = new UploadManager();

    private UploadManager() {
        super("okgo_upload.records");
    }

    public static UploadManager getInstance() {
        return INSTANCE;
    }
}
