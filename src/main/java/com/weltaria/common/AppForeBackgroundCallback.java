package com.weltaria.common;

/**
 * 应用切换前后台的回调
 */
public interface AppForeBackgroundCallback {
    void onAppEnterBackground();

    void onAppEnterForeground();
}
