package com.weltaria.common;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;

import com.weltaria.common.utils.DBTLogger;

/**
 * 应用运行信息：启动加载用时与累计使用时长，切到后台时保存，重建后继续计时
 */
public class UserAppHelper {
    private static final String TAG = "DBT-UserAppHelper";
    private static final String SP_NAME = "DBT_APP_INFO";
    private static final String KEY_USE_TIME = "app_use_time";
    private static final String KEY_LOADING_TIME = "app_loading_time";

    private static UserAppHelper instance;
    private static boolean appLoadingComplate = false;
    private static final long appCreateTime = SystemClock.elapsedRealtime();

    private long resumeTime;

    public static synchronized UserAppHelper getInstance() {
        if (instance == null) {
            instance = new UserAppHelper();
        }
        return instance;
    }

    public static Application curApp() {
        return UserApp.curApp();
    }

    /**
     * 首个主界面显示时记一次启动加载用时
     */
    public static void setAppLoadingComplate() {
        if (appLoadingComplate || curApp() == null) {
            return;
        }
        appLoadingComplate = true;
        long loadingTime = SystemClock.elapsedRealtime() - appCreateTime;
        getSP().edit().putLong(KEY_LOADING_TIME, loadingTime).apply();
        DBTLogger.LogD(TAG, "app loading complate, time:" + loadingTime);
    }

    private static SharedPreferences getSP() {
        return curApp().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public void onResume(Activity act) {
        resumeTime = SystemClock.elapsedRealtime();
    }

    public void saveAppInfo() {
        if (curApp() == null) {
            return;
        }
        if (resumeTime > 0) {
            long useTime = getSP().getLong(KEY_USE_TIME, 0) + SystemClock.elapsedRealtime() - resumeTime;
            resumeTime = 0;
            getSP().edit().putLong(KEY_USE_TIME, useTime).apply();
        }
    }

    public void restoreAppInfo() {
        if (curApp() == null) {
            return;
        }
        // 重建后从此刻继续计时
        resumeTime = SystemClock.elapsedRealtime();
    }
}
