package com.wedobest.common.statistic;

import android.content.Context;

import com.weltaria.common.UserApp;
import com.weltaria.common.managers.DBTClient;
import com.weltaria.common.managers.UmengAnalyticManager;
import com.weltaria.common.policy.PrivacyHelper;
import com.weltaria.common.utils.DBTLogger;

import java.util.HashMap;

/**
 * 统计入口：事件交给友盟统计。友盟只在用户同意隐私政策且未拒绝GDPR后初始化和上报，之前的事件被丢弃。
 */
public class StatisticHelper {
    private static final String TAG = "DBT-StatisticHelper";

    /** 事件发送的统计平台：未指定时发往默认平台（友盟） */
    public static final int TYPE_DEFAULT = 0;
    public static final int TYPE_UMENG = 1;

    private static boolean isInitSDK = false;

    private static UmengAnalyticManager getUmengManager() {
        return DBTClient.getManager(UmengAnalyticManager.class);
    }

    /**
     * 用户同意隐私政策且未拒绝GDPR时才允许上报
     */
    private static boolean isAllowReport() {
        return !UmengHelper.disAgreeGDPRPrivacy() && PrivacyHelper.isAllowCollectUserInfoNorLogError();
    }

    /**
     * 初始化统计SDK；用户未同意时不初始化，之后的调用会再次尝试
     */
    public static synchronized boolean initSDK(Context context) {
        if (!isAllowReport()) {
            return false;
        }
        if (!isInitSDK) {
            UmengAnalyticManager manager = getUmengManager();
            if (manager == null) {
                return false;
            }
            manager.initSDK(context, UserApp.curApp().getThreadPool());
            isInitSDK = true;
        }
        return true;
    }

    private static UmengAnalyticManager getStartedManager() {
        if (!initSDK(UserApp.curApp())) {
            DBTLogger.LogD(TAG, "未同意隐私政策或已拒绝GDPR，事件不上报");
            return null;
        }
        return getUmengManager();
    }

    private static boolean isToUmeng(int[] types) {
        if (types == null || types.length == 0) {
            return true;
        }
        for (int type : types) {
            if (type == TYPE_DEFAULT || type == TYPE_UMENG) {
                return true;
            }
        }
        return false;
    }

    public static void onNewEvent(String eventId, HashMap<String, Object> params, int... types) {
        DBTLogger.LogD(TAG, "onNewEvent eventId:" + eventId + " params:" + params);
        UmengAnalyticManager manager = getStartedManager();
        if (manager != null && isToUmeng(types)) {
            manager.onEvent(UserApp.curApp(), eventId, params);
        }
    }

    public static void onEvent(Context context, String eventId, String label) {
        DBTLogger.LogD(TAG, "onEvent eventId:" + eventId + " label:" + label);
        UmengAnalyticManager manager = getStartedManager();
        if (manager != null) {
            manager.onEvent(context, eventId, label);
        }
    }

    public static void onEventDuration(Context context, String eventId, String label, int type, int duration) {
        DBTLogger.LogD(TAG, "onEventDuration eventId:" + eventId + " label:" + label + " du:" + duration);
        UmengAnalyticManager manager = getStartedManager();
        if (manager != null && isToUmeng(new int[]{type})) {
            manager.onEventDuration(context, eventId, label, duration);
        }
    }
}
