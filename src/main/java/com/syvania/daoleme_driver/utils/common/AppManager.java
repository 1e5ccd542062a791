package com.syvania.daoleme_driver.utils.common;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Remembers the activities that were opened, so they can all be closed at once (logout, expired
 * session). Activities are held weakly, since nothing takes them out when they are destroyed.
 */
public class AppManager {
    private static AppManager instance;
    private final List<WeakReference<Activity>> activityStack = new ArrayList<>();

    private AppManager() {
    }

    public static synchronized AppManager getAppManager() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activityStack.add(new WeakReference<>(activity));
    }

    /**
     * Finishes every remembered activity that is still alive and forgets them all.
     */
    public void finishAllActivity() {
        List<WeakReference<Activity>> activities = new ArrayList<>(activityStack);
        activityStack.clear();
        for (WeakReference<Activity> reference : activities) {
            Activity activity = reference.get();
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
