package com.weltaria.common.managers;

import android.app.Activity;
import android.content.Context;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;

/**
 * 友盟统计，实现类由 DBTClient 按名称找到（com.weltaria.third.manager.UmengAnalyticManagerImp）
 */
public interface UmengAnalyticManager {
    HashMap<String, Object> checkAndFilterBoolValue(HashMap<String, Object> param);

    void setDebugMode(boolean mode);

    void onEvent(Context context, String id);

    void onEvent(Context context, String id, HashMap<String, Object> param);

    void onEvent(Context context, String eventId, String label);

    void onEvent(Context context, String eventId, String label, int count);

    void onEvent(Context context, String eventId, int count);

    void onEventDuration(Context context, String eventId, int du);

    void onEventDuration(Context context, String eventId, String label, int du);

    void onEventValue(Context context, String eventId, HashMap<String, String> map, int value);

    void setSessionContinueMillis(long interval);

    void onPageStart(String page);

    void onPageEnd(String page);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onLevelStart(String level);

    void onLevelFinish(String level);

    void onLevelFail(String level);

    void onBuyItem(String itemName, int number, double price);

    void initSDK(Context context, String umId, String umChannel);

    void initSDKInGameAct(Activity activity);

    void reportError(Context context, String error);

    void onKillProcess(Context context);

    void initSDK(Context context, ExecutorService threadPool);

    void onAppEnterBackground(Context context);

    void onAppEnterForeground(Context context);
}
