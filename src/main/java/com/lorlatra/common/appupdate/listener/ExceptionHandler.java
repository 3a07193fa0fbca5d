package com.lorlatra.common.appupdate.listener;

/**
 * 异常处理
 */
public interface ExceptionHandler {
}
