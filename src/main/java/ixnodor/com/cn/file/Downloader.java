package ixnodor.com.cn.file;

import com.lzy.okgo.OkGo;
import com.lzy.okserver.OkDownload;
import com.lzy.okserver.download.DownloadListener;
import com.lzy.okserver.download.DownloadTask;

import java.io.File;

/**
 * 下载安装包（OkServer），文件存到AudioPathUtils.apkPath
 */
public class Downloader {

    private Downloader() {
    }

    public static void download(String url, DownloadListener listener) {
        // Folder and file name both come from AudioPathUtils.apkPath, so every download of every
        // URL targets the same file.
        File apk = new File(AudioPathUtils.apkPath);
        // A task left from an earlier attempt (same URL tag) is resumed with the new listener.
        DownloadTask task = OkDownload.getInstance().getTask(url);
        if (task != null) {
            task.register(listener).start();
            return;
        }
        // The URL is the task tag, so getTask(url) finds this task again on the next call.
        OkDownload.request(url, OkGo.get(url))
                .folder(apk.getParent())
                .fileName(apk.getName())
                .save()
                .register(listener)
                .start();
    }
}
