package com.weltaria.common.utils;

import com.wedobest.common.statistic.StatisticHelper;

import java.util.HashMap;

/**
 * 新版统计事件入口
 */
public class StatisticUtils {
    public static void onNewEvent(String eventId, HashMap<String, Object> params) {
        StatisticHelper.onNewEvent(eventId, params);
    }
}
