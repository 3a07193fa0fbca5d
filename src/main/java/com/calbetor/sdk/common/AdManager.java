package com.calbetor.sdk.common;

import android.app.Application;
import android.content.Context;

import com.calbetor.sdk.common.dynamic.updata.DexUpdateProcessor;
import com.calbetor.sdk.common.dynamic.util.LogUtil;
import com.calbetor.sdk.common.dynamic.util.Utils;
import com.calbetor.sdk.core.mix.net.config.NetConfig;

/**
 * SDK 初始化：保存上下文、应用 id 与设备 id，检测应用里带了哪些平台 SDK（穿山甲、广点通、推啊）
 */
public class AdManager {

    /** 应用里带了穿山甲 SDK */
    public static boolean hasTT;
    /** 应用里带了广点通 SDK */
    public static boolean hasGDT;
    /** 应用里带了推啊 SDK */
    public static boolean hastuia;
    /** 推啊已初始化（设置了 tuia_appkey） */
    public static boolean hasInitTuia;
    public static String tuia_appkey;

    private static AdManager instance;

    private AdManager() {
    }

    public static synchronized AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    /**
     * 可重复调用，后一次覆盖前一次的设置
     */
    public void init(Application application, String appId, boolean debug, boolean detectPlatforms) {
        Utils.init(application);
        LogUtil.debug = debug;
        NetConfig.appId = appId == null ? "" : appId;
        if (detectPlatforms) {
            hasTT = hasClass("com.bytedance.sdk.openadsdk.TTAdSdk");
            hasGDT = hasClass("com.qq.e.comm.managers.GDTADManager");
            hastuia = hasClass("com.lechuan.midunovel.nativead.Ad");
        }
        LogUtil.d("AdManager init " + appId + " TT:" + hasTT + " GDT:" + hasGDT + " TUIA:" + hastuia);
        // 检查 SDK 的 dex 更新（两次请求的间隔由服务端给出）
        new DexUpdateProcessor().process();
    }

    public static void setOaid(Context context, String deviceId) {
        NetConfig.oaid = deviceId == null ? "" : deviceId;
    }

    static boolean hasClass(String name) {
        try {
            Class.forName(name);
            return true;
        } catch (Throwable e) {
            return false;
        }
    }
}
