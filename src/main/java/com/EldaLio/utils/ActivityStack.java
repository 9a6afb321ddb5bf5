/*
 * Keeps one process-wide list of activities in the order they were added, so the app can finish
 * all of them at once or get the newest one. Callers add an activity when it starts and remove it
 * in onDestroy.
 */
package com.EldaLio.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class ActivityStack {
    /**
     * 用于保存Activity
     * 是静态的，也就是说整个程序运行时都只有这一份资源存在内存中
     */
    private static List<Activity> activities = new ArrayList<Activity>();

    /**
     * 退出所有Activity
     */
    public static void finishAll() {
        // Calls finish on each tracked activity but leaves the list as it is; entries leave only
        // through removeActivity.
        if (activities != null && activities.size() > 0) {
            for (Activity activity : activities) {
                activity.finish();
            }
        }
    }

    /**
     * 给Application中的Activities添加对象
     */
    public static void addActivity(Activity activity) {
        if (activity == null) {
            return;
        }
        // Skips an activity that is already present, so each instance appears in the list at most
        // once.
        if (activities != null && !activities.contains(activity)) {
            activities.add(activity);
        }
    }

    /**
     * 从Application中的Activities移除对象，在Activity的onDestroy中调用
     */
    public static void removeActivity(Activity activity) {
        if (activities != null) {
            activities.remove(activity);
        }
    }

    public static Activity getTopActivity() {
        if (activities != null && activities.size() > 0) {
            return activities.get(activities.size()-1);
        }
        return null;
    }

}
