package com.weltaria.ad;

import com.weltaria.common.utils.DBTLogger;

/**
 * 去广告开关。setRemoveAdsStatic 之后不再展示插屏（包括Home键插屏），setRestoreAds 恢复。
 */
public class AdsManagerTemplateBase {
    protected static final String TAG = "DBT-AdsManagerTemplate";

    private static boolean isRemoveAds = false;

    public static void setRemoveAdsStatic() {
        DBTLogger.LogD(TAG, "setRemoveAds");
        isRemoveAds = true;
    }

    public static void setRestoreAds() {
        DBTLogger.LogD(TAG, "setRestoreAds");
        isRemoveAds = false;
    }

    public static boolean isNoInterstitial() {
        return isRemoveAds;
    }

    public static boolean isNoHomeInterstitial() {
        return isRemoveAds;
    }
}
