package com.jh.adapters;

import android.content.Context;

import com.jh.utils.DAULogger;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsSplashScreenAd;

/**
 * 快手 SDK 初始化（只执行一次），并保存 V+ 开屏结束后留给小窗展示的广告。
 */
public class KSAdApp extends DAUAdsApp {
    private static final String TAG = "KSAdApp";
    private static KSAdApp instance;

    private boolean isInit = false;
    public KsSplashScreenAd mKsSplashScreenAd;

    public static KSAdApp getInstance() {
        if (instance == null) {
            synchronized (KSAdApp.class) {
                if (instance == null) {
                    instance = new KSAdApp();
                }
            }
        }
        return instance;
    }

    public void initSDK(Context context, String appId) {
        if (isInit) {
            return;
        }
        DAULogger.LogDByDebug(TAG + " initSDK appId : " + appId);
        KsAdSDK.init(context.getApplicationContext(), appId);
        isInit = true;
    }
}
