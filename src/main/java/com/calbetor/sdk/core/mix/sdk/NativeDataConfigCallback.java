/*
 * Receives the slot config for a NativeDataAd, copies its dataJson onto the slot, stamps and sends
 * adStats, then asks the inner ads manager to load native data with a NativeDataAdCallback. A
 * config failure reports event 2 under "JM", sends the record and passes the AdError on.
 */
package com.calbetor.sdk.core.mix.sdk;

import com.calbetor.sdk.common.ads.AdError;
import com.calbetor.sdk.common.dynamic.util.Utils;
import com.calbetor.sdk.core.inner.SdkCore;
import com.calbetor.sdk.core.mix.net.config.AdConfig;
import com.calbetor.sdk.core.mix.net.config.AdConfigCallback;
import com.calbetor.sdk.core.mix.net.report.AdReporter;

public final class NativeDataConfigCallback implements AdConfigCallback {
    final NativeDataAd nativeDataAd;

    @Override
    public final void onConfigLoaded(AdConfig adConfig) {
        nativeDataAd.response = adConfig;
        // dataJson must be on adSlot before loadNativeDataAd is called, because the slot is the
        // only config passed to it.
        nativeDataAd.adSlot.dataJson = adConfig.dataJson;
        nativeDataAd.adStats.responseTime = System.currentTimeMillis();
        // The record is sent here, when the config arrives, so the later load outcome in
        // NativeDataAdCallback is not part of it.
        AdReporter.reportRecord(nativeDataAd.adStats);
        SdkCore.getAdsManager(Utils.getContext()).loadNativeDataAd(nativeDataAd.adSlot, new NativeDataAdCallback(nativeDataAd));
    }

    @Override
    public final void onError(AdError adError) {
        AdReporter.reportEvent(nativeDataAd.adSlot.slotId, 2, "JM");
        // Status -1 is set only for a config failure. Inner load failures in NativeDataAdCallback do not
        // change it.
        nativeDataAd.adStats.status = -1;
        AdReporter.reportRecord(nativeDataAd.adStats);
        if (nativeDataAd.listener != null) {
            nativeDataAd.listener.onAdError(adError);
        }
    }

    public NativeDataConfigCallback(NativeDataAd nativeDataAd) {
        this.nativeDataAd = nativeDataAd;
    }
}
