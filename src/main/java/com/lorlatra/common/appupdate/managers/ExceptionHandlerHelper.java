/*
 * Holds one process-wide ExceptionHandler. Only the first init call with a non-null handler takes
 * effect, and later calls are ignored. getInstance returns null until then.
 */
package com.lorlatra.common.appupdate.managers;

import com.lorlatra.common.appupdate.listener.ExceptionHandler;

/**
 * 异常处理
 */
public class ExceptionHandlerHelper {

    private static ExceptionHandler instance;

    public static ExceptionHandler getInstance() {
        return instance;
    }

    public static void init(ExceptionHandler handler) {
        if (instance == null) {
            synchronized (ExceptionHandlerHelper.class) {
                if (instance == null) {
                    instance = handler;
                }
            }
        }
    }

}
