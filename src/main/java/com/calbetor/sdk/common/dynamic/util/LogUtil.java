package com.calbetor.sdk.common.dynamic.util;

import android.util.Log;

/**
 * SDK 日志，debug 关闭时只输出警告与错误
 */
public class LogUtil {

    private static final String TAG = "calbetor_tag";
    public static boolean debug = true;

    public static void d(String msg) {
        if (debug) {
            Log.d(TAG, String.valueOf(msg));
        }
    }

    public static void i(String msg) {
        if (debug) {
            Log.i(TAG, String.valueOf(msg));
        }
    }

    public static void w(String msg) {
        Log.w(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
