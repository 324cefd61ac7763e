/*
 * Keeps an ordered list of open activities as weak references inside one shared instance.
 * addActivity moves an activity to the top, removeActivity drops it, and both prune references
 * whose activity has been collected. Lookups walk the list and skip cleared entries. Every method
 * is synchronized on the instance.
 */
package ixnodor.com.cn.file;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 记录当前打开的Activity（由App的生命周期回调维护），栈顶即当前Activity
 */
public class ActivityStackManager {

    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static final ActivityStackManager instance = new ActivityStackManager();

    /**
     * Weak references, so a leaked entry never keeps a destroyed activity alive.
     */
    private final List<WeakReference<Activity>> stack = new ArrayList<>();

    private ActivityStackManager() {
    }

    public static ActivityStackManager getInstance() {
        return instance;
    }

    public synchronized void addActivity(Activity activity) {
        // Removing first means an activity is listed only once and re-adding it moves it to the
        // top.
        removeActivity(activity);
        stack.add(new WeakReference<>(activity));
    }

    public synchronized void removeActivity(Activity activity) {
        // Walks backwards so removing by index does not skip the next entry; cleared references
        // are dropped in the same pass.
        for (int i = stack.size() - 1; i >= 0; i--) {
            Activity a = stack.get(i).get();
            if (a == null || a == activity) {
                stack.remove(i);
            }
        }
    }

    /**
     * The activity that was last resumed, or null when none is open.
     */
    public synchronized Activity getCurrentActivity() {
        // Returns the newest entry whose activity is still reachable, skipping cleared references
        // from the top down.
        for (int i = stack.size() - 1; i >= 0; i--) {
            Activity a = stack.get(i).get();
            if (a != null) {
                return a;
            }
        }
        return null;
    }

    /**
     * Looks the activity up by its simple class name, e.g. MainActivity.class.getSimpleName().
     */
    public synchronized boolean hasActivity(String simpleClassName) {
        for (WeakReference<Activity> ref : stack) {
            Activity a = ref.get();
            // Matches the class name only, so two open instances of the same activity both count
            // as one match.
            if (a != null && a.getClass().getSimpleName().equals(simpleClassName)) {
                return true;
            }
        }
        return false;
    }

    public synchronized void finishAll() {
        // Iterates a copy so the list can change while the activities are being finished.
        for (WeakReference<Activity> ref : new ArrayList<>(stack)) {
            Activity a = ref.get();
            if (a != null && !a.isFinishing()) {
                a.finish();
            }
        }
        // The list is emptied at once, without waiting for the activities to be destroyed.
        stack.clear();
    }
}
