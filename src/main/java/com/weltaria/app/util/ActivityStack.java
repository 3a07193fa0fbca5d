package com.weltaria.app.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 已打开的界面栈，退出应用时一并关闭
 */
public class ActivityStack {
    private static ActivityStack instance;
    private final List<Activity> activities = new ArrayList<>();

    public static synchronized ActivityStack getInstance() {
        if (instance == null) {
            instance = new ActivityStack();
        }
        return instance;
    }

    public synchronized void addActivity(Activity activity) {
        if (activity != null && !activities.contains(activity)) {
            activities.add(activity);
        }
    }

    /**
     * 从栈中移除并关闭，已在关闭中的只移除
     */
    public void finishActivity(Activity activity) {
        synchronized (this) {
            activities.remove(activity);
        }
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }

    public void finishAllActivity() {
        List<Activity> list;
        synchronized (this) {
            list = new ArrayList<>(activities);
            activities.clear();
        }
        for (Activity activity : list) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
