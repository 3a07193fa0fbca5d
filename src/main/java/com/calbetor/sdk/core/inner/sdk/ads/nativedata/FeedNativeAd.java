/*
 * Holds the feed ads built by a request and gives them to callers as a list. loadAd runs a
 * FeedNativeAdRequest on the calling thread, which appends ads here and then reports to
 * adListener.
 */
package com.calbetor.sdk.core.inner.sdk.ads.nativedata;

import com.calbetor.sdk.common.ads.JmAdSlot;
import com.calbetor.sdk.common.ads.biz.IJMFeedAd;
import com.calbetor.sdk.core.inner.sdk.ads.AdService;

import java.util.ArrayList;
import java.util.List;

public final class FeedNativeAd implements IJMFeedNativeAd {
    List<IJMFeedAd> feedAds;
    public JmAdSlot adSlot = null;
    public AdService.FeedAdListener adListener = null;

    public FeedNativeAd() {
        feedAds = new ArrayList<IJMFeedAd>();
        feedAds.clear();
    }

    @Override
    public final List<IJMFeedAd> getJMFeedAd() {
        // Returns the live list, not a copy, which FeedNativeAdRequest fills before it calls onAdLoad.
        return feedAds;
    }

    /**
     * Only the constructor empties the list, so loading twice on one instance appends the second
     * batch after the first.
     */
    public final void loadAd(JmAdSlot slot) {
        new FeedNativeAdRequest(this, slot).run();
    }
}
