/*
 * Receives the slot config for a NativeAdImpl, stores it, stamps responseTime and hands it to
 * loadPlatform, which tries its first platform. On failure it reports event 2 under "JM" and
 * passes the AdError to the listener.
 */
package com.calbetor.sdk.core.mix.sdk;

import com.calbetor.sdk.common.ads.AdError;
import com.calbetor.sdk.core.mix.net.config.AdConfig;
import com.calbetor.sdk.core.mix.net.config.AdConfigCallback;
import com.calbetor.sdk.core.mix.net.report.AdReporter;

public final class NativeAdConfigCallback implements AdConfigCallback {
    final NativeAdImpl nativeAdImpl;


    @Override
    public final void onConfigLoaded(AdConfig adConfig) {
        // This stored config is the object whose platform map the fallback in
        // NativeAdImpl.callback later shrinks entry by entry.
        nativeAdImpl.response = adConfig;
        nativeAdImpl.adStats.responseTime = System.currentTimeMillis();
        NativeAdImpl.loadPlatform(nativeAdImpl, nativeAdImpl.response);
    }

    @Override
    public final void onError(AdError adError) {
        nativeAdImpl.adStats.responseTime = System.currentTimeMillis();
        AdReporter.reportEvent(nativeAdImpl.adSlot.slotId, 2, "JM");
        if (nativeAdImpl.listener != null) {
            nativeAdImpl.listener.onAdError(adError);
        }
    }

    public NativeAdConfigCallback(NativeAdImpl nativeAdImpl) {
        this.nativeAdImpl = nativeAdImpl;
    }
}
