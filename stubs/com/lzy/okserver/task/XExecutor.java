// Stand-in for OkServer 2.x's com.lzy.okserver.task.XExecutor: the task pool, higher priority first, telling when all tasks ended.
package com.lzy.okserver.task;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Progress;
import com.lzy.okserver.download.DownloadTask;
import com.lzy.okserver.upload.UploadTask;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Runs 3 tasks at once by default (setCorePoolSize changes it). Waiting download and upload tasks
 * start by their progress.priority, highest first, then in the order they were handed in.
 */
public class XExecutor extends ThreadPoolExecutor {

    public interface OnAllTaskEndListener {
        /** Called on the main thread when the last running task ends and none is waiting. */
        void onAllTaskEnd();
    }

    private static final AtomicLong SEQUENCE = new AtomicLong();
    private final List<OnAllTaskEndListener> allTaskEndListeners = new CopyOnWriteArrayList<>();

    public XExecutor() {
        super(3, 64, 60, TimeUnit.SECONDS, new PriorityBlockingQueue<Runnable>());
    }

    @Override
    public void execute(Runnable command) {
        super.execute(command instanceof Entry ? command : new Entry(command));
    }

    @Override
    protected void afterExecute(Runnable r, Throwable t) {
        super.afterExecute(r, t);
        if (getActiveCount() <= 1 && getQueue().isEmpty() && !allTaskEndListeners.isEmpty()) {
            OkGo.getInstance().getDelivery().post(() -> {
                for (OnAllTaskEndListener listener : allTaskEndListeners) listener.onAllTaskEnd();
            });
        }
    }

    public void addOnAllTaskEndListener(OnAllTaskEndListener listener) {
        allTaskEndListeners.add(listener);
    }

    public void removeOnAllTaskEndListener(OnAllTaskEndListener listener) {
        allTaskEndListeners.remove(listener);
    }

    private static final class Entry implements Runnable, Comparable<Entry> {
        final Runnable command;
        final int priority;
        final long sequence = SEQUENCE.getAndIncrement();

        Entry(Runnable command) {
            this.command = command;
            Progress progress = command instanceof DownloadTask ? ((DownloadTask) command).progress
                    : command instanceof UploadTask ? ((UploadTask<?>) command).progress : null;
            this.priority = progress == null ? 0 : progress.priority;
        }

        @Override
        public void run() {
            command.run();
        }

        @Override
        public int compareTo(Entry other) {
            if (priority != other.priority) return Integer.compare(other.priority, priority);
            return Long.compare(sequence, other.sequence);
        }
    }
}
