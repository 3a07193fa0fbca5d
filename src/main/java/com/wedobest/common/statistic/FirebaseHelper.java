package com.wedobest.common.statistic;

import com.weltaria.common.utils.DBTLogger;

/**
 * Firebase事件；本版本未集成Firebase SDK，只记录日志
 */
public class FirebaseHelper {
    public static void onEvent(String eventId) {
        DBTLogger.LogD("DBT-FirebaseHelper", "onEvent:" + eventId);
    }
}
