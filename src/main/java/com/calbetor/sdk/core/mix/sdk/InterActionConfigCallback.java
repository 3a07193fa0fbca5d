/*
 * Receives the slot config for an InterActionAd, stores it and stamps responseTime, then starts
 * the ad load through loadTuiaAd. A config failure stamps responseTime and passes the AdError
 * unchanged to the listener.
 */
package com.calbetor.sdk.core.mix.sdk;

import com.calbetor.sdk.common.ads.AdError;
import com.calbetor.sdk.core.mix.net.config.AdConfig;
import com.calbetor.sdk.core.mix.net.config.AdConfigCallback;

public final class InterActionConfigCallback implements AdConfigCallback {
    final InterActionAd interActionAd;

    @Override
    public final void onConfigLoaded(AdConfig adConfig) {
        interActionAd.response = adConfig;
        interActionAd.adStats.responseTime = System.currentTimeMillis();
        InterActionAd.loadTuiaAd(interActionAd, interActionAd.response);
    }

    @Override
    public final void onError(AdError adError) {
        // No event or record is reported for a config failure on this path.
        interActionAd.adStats.responseTime = System.currentTimeMillis();
        if (interActionAd.listener != null) {
            interActionAd.listener.onError(adError);
        }
    }

    public InterActionConfigCallback(InterActionAd interActionAd) {
        this.interActionAd = interActionAd;
    }
}
