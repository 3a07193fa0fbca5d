package com.calbetor.sdk.common.proxy;

import android.app.Activity;
import android.view.ViewGroup;

import com.calbetor.sdk.common.ads.JmAdSlot;
import com.calbetor.sdk.common.ads.listener.JmBannerListener;
import com.calbetor.sdk.common.ads.listener.JmInsertListener;
import com.calbetor.sdk.common.ads.listener.JmInsertVideoListener;
import com.calbetor.sdk.common.ads.listener.JmNativeListener;
import com.calbetor.sdk.common.ads.listener.JmRewardVideoListener;
import com.calbetor.sdk.common.ads.listener.JmSplashListener;
import com.calbetor.sdk.common.dynamic.util.Utils;
import com.calbetor.sdk.core.mix.sdk.BannerAdImpl;
import com.calbetor.sdk.core.mix.sdk.InsertAdImpl;
import com.calbetor.sdk.core.mix.sdk.InsertVideoAdImpl;
import com.calbetor.sdk.core.mix.sdk.JmRewardVideoAd;
import com.calbetor.sdk.core.mix.sdk.NativeAdImpl;
import com.calbetor.sdk.core.mix.sdk.NativeAdConfigCallback;
import com.calbetor.sdk.core.mix.sdk.SplashAdImpl;
import com.calbetor.sdk.core.mix.sdk.platform.request.AdRequestDispatcher;

/**
 * 各广告形式的加载入口：建好对应的广告对象并请求配置
 */
public class JMAD {

    /** 开屏配置请求的超时（毫秒），超时后报 25345，不再加载 */
    static final long SPLASH_TIMEOUT = 5000;

    private IBannerAd bannerAd;

    public void loadSplashAd(Activity activity, JmAdSlot adSlot, ViewGroup container, JmSplashListener listener) {
        new SplashAdImpl(activity, adSlot, container, listener).loadAd(SPLASH_TIMEOUT);
    }

    public void loadBannerAd(Activity activity, ViewGroup container, JmAdSlot adSlot, JmBannerListener listener) {
        BannerAdImpl banner = new BannerAdImpl(activity, container, adSlot, listener);
        bannerAd = banner;
        banner.loadAd();
    }

    public void loadInsert(Activity activity, JmAdSlot adSlot, JmInsertListener listener) {
        new InsertAdImpl(activity, adSlot, listener).loadAd();
    }

    public void loadNative(Activity activity, JmAdSlot adSlot, JmNativeListener listener) {
        NativeAdImpl nativeAd = new NativeAdImpl(activity, adSlot, listener);
        if (!nativeAd.isInit) {
            return;
        }
        nativeAd.adStats.requestId = Utils.getRequestId();
        nativeAd.adStats.slot_id = adSlot.slotId;
        nativeAd.adStats.requestTime = System.currentTimeMillis();
        AdRequestDispatcher.request(adSlot, new NativeAdConfigCallback(nativeAd));
    }

    public void loadRewardVideo(Activity activity, JmAdSlot adSlot, JmRewardVideoListener listener) {
        JmRewardVideoAd.getInstance(activity, adSlot, listener).loadAd();
    }

    public void loadInsertVideo(Activity activity, JmAdSlot adSlot, JmInsertVideoListener listener) {
        new InsertVideoAdImpl(activity, adSlot, listener).loadAd();
    }

    /**
     * 释放本对象加载的 banner
     */
    public void recycler() {
        if (bannerAd != null) {
            bannerAd.destroy();
            bannerAd = null;
        }
    }
}
