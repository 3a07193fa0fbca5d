package com.wedobest.common.statistic;

import com.weltaria.common.utils.DBTLogger;

/**
 * AppsFlyer事件；本版本未集成AppsFlyer SDK，只记录日志
 */
public class AppsflyerHelper {
    public static void onEvent(String eventId) {
        DBTLogger.LogD("DBT-AppsflyerHelper", "onEvent:" + eventId);
    }
}
