package com.weltaria.api.utils;

import com.weltaria.common.utils.DBTLogger;

/**
 * 自有广告日志
 */
public class Logger {
    private static final String TAG = "DBT-API-";

    public static void LogD(String tag, String msg) {
        DBTLogger.LogD(TAG + tag, msg);
    }
}
