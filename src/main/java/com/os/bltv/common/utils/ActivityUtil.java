package com.os.bltv.common.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the open activities so the app can close them all on exit.
 */
public class ActivityUtil {

    private static final ActivityUtil g_instance = new ActivityUtil();

    private final List<Activity> g_activities = new ArrayList<>();

    public static ActivityUtil getInstance() {
        return g_instance;
    }

    public void addActivity(Activity activity) {
        g_activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        g_activities.remove(activity);
    }

    /**
     * Finishes every open activity.
     */
    public void exitSystem() {
        for (Activity activity : new ArrayList<>(g_activities)) {
            activity.finish();
        }
        g_activities.clear();
    }
}
