/*
 * Receives the config result for one SplashAdImpl and applies it only if the timeout has not
 * fired. Before acting, both paths cancel the pending timeout, record configTime and either start
 * loadPlatform or report the error.
 */
package com.calbetor.sdk.core.mix.sdk;

import com.calbetor.sdk.common.ads.AdError;
import com.calbetor.sdk.core.mix.net.report.AdReporter;
import com.calbetor.sdk.core.mix.net.config.AdConfig;
import com.calbetor.sdk.core.mix.net.config.AdConfigCallback;

public final class SplashConfigCallback implements AdConfigCallback {

    final SplashAdImpl splashAd;

    public SplashConfigCallback(SplashAdImpl splashAd) {
        this.splashAd = splashAd;
    }

    @Override
    public void onConfigLoaded(AdConfig adResp) {
        if (!this.splashAd.timedOut.get()) {
            if (this.splashAd.handler != null)
                this.splashAd.handler.removeCallbacksAndMessages(null);
            this.splashAd.adResponse = adResp;
            splashAd.adRecord.configTime = System.currentTimeMillis();
            SplashAdImpl.loadPlatform(this.splashAd, this.splashAd.adResponse);
        }
    }

    @Override
    public void onError(AdError jmAdError) {
        if (!this.splashAd.timedOut.get()) {
            if (this.splashAd.handler != null)
                this.splashAd.handler.removeCallbacksAndMessages(null);
            splashAd.adRecord.configTime = System.currentTimeMillis();
            AdReporter.reportEvent(splashAd.adSlot.slotId, 2, "JM");
            if (this.splashAd.splashListener != null)
                this.splashAd.splashListener.onAdError(jmAdError);
        }
    }

}
