package com.weltaria.common.utils;

import android.util.Log;

import com.weltaria.common.UserApp;

/**
 * 框架日志，调试版本才输出调试信息，错误信息总是输出
 */
public class DBTLogger {
    private static final String DEFAULT_TAG = "DBT-Logger";

    public static boolean isShowLog() {
        return UserApp.isDebugVersion();
    }

    public static void LogD(String tag, String msg) {
        if (isShowLog()) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void LogI(String tag, String msg) {
        if (isShowLog()) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void LogE(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void LogE(String msg) {
        LogE(DEFAULT_TAG, msg);
    }
}
