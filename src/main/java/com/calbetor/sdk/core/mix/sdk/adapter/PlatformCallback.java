package com.calbetor.sdk.core.mix.sdk.adapter;

import com.calbetor.sdk.common.ads.AdError;

/**
 * 开屏广告的平台回调。平台适配器调用 onAd* 方法，JM 包装类调用 notify* 方法；
 * JM 包装类传入的空平台名记为 "JM"。
 */
public abstract class PlatformCallback {

    public abstract void onAdFailed(AdError adError, String adPlat);

    public abstract void onAdLoaded(String adPlat);

    public abstract void onAdShow(String adPlat);

    public abstract void onAdClick(String adPlat);

    public abstract void onAdClose();

    public final void notifyError(AdError adError, String adPlat) {
        onAdFailed(adError, FeedAdListener.platform(adPlat));
    }

    public final void notifyDisplay(String adPlat) {
        onAdShow(FeedAdListener.platform(adPlat));
    }

    public final void notifyClick(String adPlat) {
        onAdClick(FeedAdListener.platform(adPlat));
    }

    public final void notifyClose() {
        onAdClose();
    }
}
