package com.calbetor.sdk.core.mix.sdk.adapter;

import com.calbetor.sdk.common.ads.AdError;

/**
 * 插屏广告的平台回调。TT 调用 onAd* 方法，JM 包装类调用 notify* 方法；
 * JM 包装类传入的空平台名记为 "JM"。
 */
public abstract class InsertAdListener {

    public abstract void onAdLoaded(String adPlat);

    public abstract void onAdFailed(AdError adError, String adPlat);

    public abstract void onAdClicked(String adPlat);

    public abstract void onAdShown(String adPlat);

    public abstract void onAdDismissed(String adPlat);

    public final void notifyReady(String adPlat) {
        onAdLoaded(FeedAdListener.platform(adPlat));
    }

    public final void notifyError(AdError adError, String adPlat) {
        onAdFailed(adError, FeedAdListener.platform(adPlat));
    }

    public final void notifyClick(String adPlat) {
        onAdClicked(FeedAdListener.platform(adPlat));
    }

    public final void notifyDisplay(String adPlat) {
        onAdShown(FeedAdListener.platform(adPlat));
    }

    public final void notifyDismissed(String adPlat) {
        onAdDismissed(FeedAdListener.platform(adPlat));
    }
}
