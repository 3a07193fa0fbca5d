package com.jh.adapters;

import android.app.Application;

import com.jh.config.DAUAdPlatDistribConfig;
import com.jh.config.DAUBiddingConfig;

/**
 * 各平台 SDK 在应用启动时的初始化入口，由 DAUAdzManager 按配置中的平台调用。
 */
public class DAUAdsApp {

    public DAUAdsApp() {
    }

    public void initAppPlatID(Application application, DAUAdPlatDistribConfig config) {
    }

    public void initBidAppPlatID(Application application, DAUBiddingConfig config) {
    }
}
