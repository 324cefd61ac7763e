// Part of the OkGo 3.x stand-in (com.lzy.okgo.db): the saved task records behind DownloadManager and UploadManager.
package com.lzy.okgo.db;

import android.content.Context;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Progress;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Records keyed by task tag. Once OkGo.init has given a context they are also kept in a file under
 * the app's files folder, so they outlive the process; before that they live in memory only.
 */
abstract class ProgressStore {

    private final String fileName;
    private LinkedHashMap<String, Progress> records;

    ProgressStore(String fileName) {
        this.fileName = fileName;
    }

    private File file() {
        Context context = OkGo.getInstance().getContext();
        return context == null ? null : new File(context.getFilesDir(), fileName);
    }

    @SuppressWarnings("unchecked")
    private LinkedHashMap<String, Progress> records() {
        if (records == null) {
            records = new LinkedHashMap<>();
            File file = file();
            if (file != null && file.exists()) {
                try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
                    records.putAll((LinkedHashMap<String, Progress>) in.readObject());
                } catch (Exception e) {
                    file.delete();
                }
            }
        }
        return records;
    }

    private void save() {
        File file = file();
        if (file == null) return;
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            out.writeObject(records);
        } catch (Exception e) {
            file.delete();
        }
    }

    public synchronized void replace(Progress progress) {
        records().put(progress.tag, progress);
        save();
    }

    public synchronized Progress get(String tag) {
        return records().get(tag);
    }

    public synchronized void delete(String tag) {
        if (records().remove(tag) != null) save();
    }

    public synchronized List<Progress> getAll() {
        return new ArrayList<>(records().values());
    }

    /** Records whose task has not finished. */
    public synchronized List<Progress> getDownloading() {
        List<Progress> list = new ArrayList<>();
        for (Progress progress : records().values()) {
            if (progress.status != Progress.FINISH) list.add(progress);
        }
        return list;
    }

    public synchronized List<Progress> getFinished() {
        List<Progress> list = new ArrayList<>();
        for (Progress progress : records().values()) {
            if (progress.status == Progress.FINISH) list.add(progress);
        }
        return list;
    }

    public synchronized boolean clear() {
        records().clear();
        save();
        return true;
    }
}
