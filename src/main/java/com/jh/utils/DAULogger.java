package com.jh.utils;

import android.util.Log;

/**
 * 聚合广告日志。LogDByDebug 和 LogDForConfig 只在打开 DAU 调试日志时输出
 * （adb shell setprop log.tag.DAU_SDK DEBUG）。
 */
public class DAULogger {
    private static final String TAG = "DAU_SDK";
    private static final String TAG_CONFIG = "DAU_SDK_CONFIG";

    public static void LogD(String msg) {
        Log.d(TAG, msg);
    }

    public static void LogE(String msg) {
        Log.e(TAG, msg);
    }

    public static void LogDByDebug(String msg) {
        if (Log.isLoggable(TAG, Log.DEBUG)) {
            Log.d(TAG, msg);
        }
    }

    public static void LogDForConfig(String msg) {
        if (Log.isLoggable(TAG, Log.DEBUG)) {
            Log.d(TAG_CONFIG, msg);
        }
    }
}
