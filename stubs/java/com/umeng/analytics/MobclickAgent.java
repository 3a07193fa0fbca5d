package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import com.umeng.commonsdk.UMConfigure;

import java.util.Map;

/**
 * Stand-in for Umeng's MobclickAgent. Maven Central serves com.umeng.umsdk:common, but its classes
 * carry no stack map frames and fail the JVM's verifier, so they cannot load under Robolectric.
 * Every report is written to the log under the tag "MobclickAgent" once UMConfigure.init has run
 * (the service's own record of what it received); before that, reports are dropped.
 */
public class MobclickAgent {
    public static final String TAG = "MobclickAgent";

    public enum PageMode {
        AUTO, MANUAL
    }

    private static PageMode pageMode = PageMode.AUTO;
    private static long sessionContinueMillis = 30000;

    private static void record(String msg) {
        if (UMConfigure.isInit()) {
            Log.i(TAG, msg);
        }
    }

    public static void setPageCollectionMode(PageMode mode) {
        pageMode = mode;
    }

    public static void setSessionContinueMillis(long interval) {
        sessionContinueMillis = interval;
    }

    public static void onEvent(Context context, String eventId) {
        record("onEvent " + eventId);
    }

    public static void onEvent(Context context, String eventId, String label) {
        record("onEvent " + eventId + " " + label);
    }

    public static void onEventObject(Context context, String eventId, Map<String, Object> map) {
        record("onEventObject " + eventId + " " + map);
    }

    public static void onEventValue(Context context, String eventId, Map<String, String> map, int value) {
        record("onEventValue " + eventId + " " + map + " " + value);
    }

    public static void onPageStart(String page) {
        record("onPageStart " + page);
    }

    public static void onPageEnd(String page) {
        record("onPageEnd " + page);
    }

    public static void onResume(Context context) {
        record("onResume " + context.getClass().getSimpleName() + " mode:" + pageMode + " session:" + sessionContinueMillis);
    }

    public static void onPause(Context context) {
        record("onPause " + context.getClass().getSimpleName());
    }

    public static void reportError(Context context, String error) {
        record("reportError " + error);
    }

    public static void onKillProcess(Context context) {
        record("onKillProcess");
    }
}
