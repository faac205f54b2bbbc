/*
 * Keeps a process-wide registry of live BaseActivity instances so any code can finish groups of
 * them, find the activity that reports itself as home, or ask whether any of them is in the
 * foreground. BaseActivity adds itself in onCreate and removes itself in onDestroy, so an entry
 * stays listed while it is finishing. The queue keeps insertion order, so its tail holds the most
 * recently created activities.
 */
package com.solvero.appbase.ui.base;

import java.util.concurrent.ConcurrentLinkedQueue;

public class ActivityCollector {

    /**
     * A concurrent queue lets the loops below keep iterating while activities remove themselves,
     * because its iterators never throw ConcurrentModificationException.
     */
    private static final ConcurrentLinkedQueue<BaseActivity> activities = new ConcurrentLinkedQueue<>();

    static void addActivity(BaseActivity activity) {
        activities.add(activity);
    }

    static void removeActivity(BaseActivity activity) {
        activities.remove(activity);
    }

    /**
     * 关闭所有Activity
     */
    public static void finishAll() {
        for (BaseActivity activity : activities) {
            // Activities already finishing are skipped; entries leave the queue only later, when
            // their onDestroy runs.
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    public static void finishTopNViews(int n) {
        // Finishes the n newest entries by reading the snapshot from its end. With five registered
        // and n = 2, indices 4 and 3 are finished and removed at once. When n is not below the
        // count, nothing is finished.
        if (n < activities.size()) {
            Object[] array = activities.toArray();
            for (int i = 0; i < n; i++) {
                BaseActivity activity = (BaseActivity) array[array.length - 1 - i];
                activity.finish();
                activities.remove(activity);
            }
        }
    }

    public static boolean hasActivity(BaseActivity activity) {
        return activities.contains(activity);
    }

    public static boolean hasActivity(Class<? extends BaseActivity> clazz) {
        for (BaseActivity activity : activities) {
            if (activity.getClass() == clazz) {
                return true;
            }
        }
        return false;
    }

    /**
     * 是否存在首页Activity.
     */
    public static boolean hasHomeActivity() {
        for (BaseActivity activity : activities) {
            if (activity.isHomeActivity()) {
                return true;
            }
        }
        return false;
    }

    public static BaseActivity getHomeActivity() {
        for (BaseActivity activity : activities) {
            if (activity.isHomeActivity()) {
                return activity;
            }
        }
        return null;
    }

    /**
     * 保留首页, 关闭所有其他Activity.
     */
    public static void finishRemainHomeActivity() {
        for (BaseActivity activity : activities) {
            if (!activity.isHomeActivity() && !activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    public static boolean isUserSee() {
        for (BaseActivity activity : activities) {
            if (activity.isForground()) {
                return true;
            }
        }
        return false;
    }


}
