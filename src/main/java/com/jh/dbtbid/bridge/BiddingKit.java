package com.jh.dbtbid.bridge;

import android.content.Context;

/**
 * 竞价模块的全局入口：保存应用 Context 与调试开关。
 */
public class BiddingKit {
    private static Context sAppContext;
    private static boolean sDebugBuild;

    public static void init(Context context) {
        sAppContext = context.getApplicationContext();
    }

    public static void setDebugBuild(boolean debugBuild) {
        sDebugBuild = debugBuild;
    }

    public static Context getAppContext() {
        return sAppContext;
    }

    /**
     * 当前配置（JSON 文本），交给各平台的配置类。
     */
    public static String getConfiguration() {
        return "{\"debug\":" + sDebugBuild + "}";
    }
}
