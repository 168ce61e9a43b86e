/*
 * One shared list of open activities in the order they were added; BaseActivity adds itself in
 * onCreate and removes itself in onDestroy.
 */
package com.jaldelix.library.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The stack of open activities, added and removed by BaseActivity.
 */
public class ActivityManager {

    private static final ActivityManager INSTANCE = new ActivityManager();
    private final List<Activity> mActivities = new ArrayList<>();

    private ActivityManager() {
    }

    public static ActivityManager getAppInstance() {
        return INSTANCE;
    }

    public void addActivity(Activity activity) {
        mActivities.add(activity);
    }

    public void removeActivity(Activity activity) {
        mActivities.remove(activity);
    }

    public void finishActivity(Class<?> clazz) {
        // Loops over a copy, because removing from the list being iterated would throw
        // ConcurrentModificationException. The class match is exact, so subclasses stay open.
        for (Activity activity : new ArrayList<>(mActivities)) {
            if (activity.getClass().equals(clazz)) {
                mActivities.remove(activity);
                activity.finish();
            }
        }
    }

    public void finishAllActivity() {
        for (Activity activity : new ArrayList<>(mActivities)) {
            activity.finish();
        }
        // Cleared here as well, so each later onDestroy's removeActivity finds nothing to remove.
        mActivities.clear();
    }
}
