// Stand-in for OkServer 2.x's com.lzy.okserver.OkUpload: makes and finds upload tasks and owns their pool.
package com.lzy.okserver;

import com.lzy.okgo.model.Progress;
import com.lzy.okgo.request.base.Request;
import com.lzy.okserver.task.XExecutor;
import com.lzy.okserver.upload.UploadTask;

import java.util.LinkedHashMap;
import java.util.Map;

/** One task per tag; the tasks run on one shared XExecutor. */
public class OkUpload {

    private static final OkUpload INSTANCE = new OkUpload();

    private final XExecutor threadPool = new XExecutor();
    private final Map<String, UploadTask<?>> taskMap = new LinkedHashMap<>();

    public static OkUpload getInstance() {
        return INSTANCE;
    }

    /** The task for this tag: the existing one while it waits or runs, else a new one for the request. */
    @SuppressWarnings("unchecked")
    public static <T> UploadTask<T> request(String tag, Request<T, ? extends Request> request) {
        synchronized (INSTANCE.taskMap) {
            UploadTask<T> task = (UploadTask<T>) INSTANCE.taskMap.get(tag);
            // A task that is not waiting or running is replaced here; OkUpload returns whatever
            // task it holds for the tag.
            if (task == null || (task.progress.status != Progress.WAITING && task.progress.status != Progress.LOADING)) {
                task = new UploadTask<>(tag, request);
                INSTANCE.taskMap.put(tag, task);
            }
            return task;
        }
    }

    public UploadTask<?> getTask(String tag) {
        synchronized (taskMap) {
            return taskMap.get(tag);
        }
    }

    public void removeTask(String tag) {
        synchronized (taskMap) {
            taskMap.remove(tag);
        }
    }

    public XExecutor getThreadPool() {
        return threadPool;
    }

    public void addOnAllTaskEndListener(XExecutor.OnAllTaskEndListener listener) {
        threadPool.addOnAllTaskEndListener(listener);
    }

    public void removeOnAllTaskEndListener(XExecutor.OnAllTaskEndListener listener) {
        threadPool.removeOnAllTaskEndListener(listener);
    }
}
