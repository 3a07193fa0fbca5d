/*
 * Handles the result of the built-in feed ad load started by FeedConfigCallback and passes the ad
 * list or an error to the FeedNativeAdLoader's listener; it reads the loader's fields directly and
 * keeps no state of its own.
 */
package com.calbetor.sdk.core.mix.sdk;

import com.calbetor.sdk.common.ads.AdError;
import com.calbetor.sdk.common.ads.biz.IJMFeedAd;
import com.calbetor.sdk.common.ads.listener.JmFeedNativeListener;
import com.calbetor.sdk.common.dynamic.util.error.ErrorUtils;
import com.calbetor.sdk.core.inner.sdk.ads.AdService;
import com.calbetor.sdk.core.inner.sdk.ads.nativedata.IJMFeedNativeAd;
import com.calbetor.sdk.core.mix.net.report.AdReporter;

import java.util.List;

/**
 * 自有信息流广告的加载结果回调
 */
final class FeedAdCallback implements AdService.FeedAdListener {

    final FeedNativeAdLoader feedLoader;

    FeedAdCallback(FeedNativeAdLoader feedLoader) {
        this.feedLoader = feedLoader;
    }

    @Override
    public void onAdLoad(IJMFeedNativeAd jmFeedNativeAd) {
        // A null or empty list counts as failure and becomes a 25344 error with no event report; a
        // non-empty list reports event code 3 under JM first.
        if (jmFeedNativeAd.getJMFeedAd() != null && jmFeedNativeAd.getJMFeedAd().size() > 0) {
            List<IJMFeedAd> ads = jmFeedNativeAd.getJMFeedAd();
            AdReporter.reportEvent(feedLoader.adSlot.slotId, 3, "JM");
            if (feedLoader.feedListener != null) {
                feedLoader.feedListener.loadFeedNativeAd(ads);
            }
        } else {
            JmFeedNativeListener listener = feedLoader.feedListener;
            if (listener != null) {
                listener.onAdError(ErrorUtils.getErrorInfo(25344));
            }
        }
    }

    /**
     * Errors from the built-in load pass through without an event report or record update.
     */
    @Override
    public void onAdError(AdError error) {
        //终于还是错误了
        JmFeedNativeListener listener = feedLoader.feedListener;
        if (listener != null) {
            listener.onAdError(error);
        }
    }

}
