/*
 * Application base that sets itself as the global app context before the superclass starts and
 * otherwise defers to the superclass.
 */
package com.weltaria.app.base;

import com.weltaria.app.DobestApp;
import com.weltaria.common.UserAppEnv;

public class AppBaseApp extends DobestApp {
    @Override
    public void onCreate() {
        // 添加全局引用
        UserAppEnv.appContext = this;
        // The context is assigned before super.onCreate so that code run during base startup can
        // already read it.
        super.onCreate();
    }

    @Override
    public synchronized void initApp() {
        super.initApp();
        // 如果需要添加全局变量，放在这里
        // 例如 SDK，框架等
    }

    @Override
    public void doInitAppInMainProcess() {
        super.doInitAppInMainProcess();
    }
}
