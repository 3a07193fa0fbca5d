package com.calbetor.sdk.core.mix.sdk.adapter;

import com.calbetor.sdk.common.ads.AdError;

/**
 * 插屏广告的平台回调。JM 的 wrapper 用 notify* 的叫法并传 ""，转到 onAd* 方法，"" 记为 "JM"。
 */
public abstract class InsertAdListener {

    public abstract void onAdLoaded(String platform);

    public abstract void onAdFailed(AdError error, String platform);

    public abstract void onAdClicked(String platform);

    public abstract void onAdShown(String platform);

    public abstract void onAdDismissed(String platform);

    public final void notifyReady(String platform) {
        onAdLoaded(FeedAdListener.platform(platform));
    }

    public final void notifyError(AdError error, String platform) {
        onAdFailed(error, FeedAdListener.platform(platform));
    }

    public final void notifyClick(String platform) {
        onAdClicked(FeedAdListener.platform(platform));
    }

    public final void notifyDisplay(String platform) {
        onAdShown(FeedAdListener.platform(platform));
    }

    public final void notifyDismissed(String platform) {
        onAdDismissed(FeedAdListener.platform(platform));
    }
}
