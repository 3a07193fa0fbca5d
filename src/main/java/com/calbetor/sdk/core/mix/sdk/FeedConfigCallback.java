/*
 * Receives the config for one FeedNativeAdLoader; on success it always loads through the built-in
 * SDK, with no per-platform chain as the draw video path has.
 */
package com.calbetor.sdk.core.mix.sdk;

import com.calbetor.sdk.common.ads.AdError;
import com.calbetor.sdk.common.ads.listener.JmFeedNativeListener;
import com.calbetor.sdk.common.dynamic.util.Utils;
import com.calbetor.sdk.core.inner.SdkCore;
import com.calbetor.sdk.core.mix.net.config.AdConfig;
import com.calbetor.sdk.core.mix.net.config.AdConfigCallback;
import com.calbetor.sdk.core.mix.net.report.AdReporter;

public final class FeedConfigCallback implements AdConfigCallback {

    final FeedNativeAdLoader feedLoader;

    public FeedConfigCallback(FeedNativeAdLoader feedLoader) {
        this.feedLoader = feedLoader;
    }

    @Override
    public void onConfigLoaded(AdConfig adConfig) {
        feedLoader.adConfig = adConfig;
        // The config's dataJson goes onto the slot because the built-in load receives only the
        // slot and FeedAdCallback.
        feedLoader.adSlot.dataJson = adConfig.dataJson;
        feedLoader.report.configTime = System.currentTimeMillis();
        // The record is reported once, as soon as config arrives, before any ad result.
        AdReporter.reportRecord(feedLoader.report);
        //自带的SDK走这里
        SdkCore.getAdsManager(Utils.getContext()).loadFeedAd(feedLoader.adSlot, new FeedAdCallback(feedLoader));
    }

    @Override
    public void onError(AdError error) {
        AdReporter.reportEvent(feedLoader.adSlot.slotId, 2, "JM");
        // Status -1 marks the record failed before it is reported.
        feedLoader.report.status = -1;
        AdReporter.reportRecord(feedLoader.report);
        //终于还是错误了
        JmFeedNativeListener listener = feedLoader.feedListener;
        if (listener != null) {
            listener.onAdError(error);
        }
    }
}
