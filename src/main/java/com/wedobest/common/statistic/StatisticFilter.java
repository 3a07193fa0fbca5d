package com.wedobest.common.statistic;

import java.util.HashMap;
import java.util.Map;

/**
 * 广告统计过滤：是否上报请求类广告事件，以及附加到广告事件上的游戏属性
 */
public class StatisticFilter {
    private static StatisticFilter instance = null;

    private final Map<String, Object> gameProperties = new HashMap<>();

    public static synchronized StatisticFilter getInstance() {
        if (instance == null) {
            instance = new StatisticFilter();
        }
        return instance;
    }

    public boolean AdReportFilter() {
        return true;
    }

    public Map<String, Object> getGameProperties() {
        return gameProperties;
    }
}
