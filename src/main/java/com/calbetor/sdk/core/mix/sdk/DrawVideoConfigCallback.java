/*
 * Receives the config result for one DrawVideoAdLoader: on success it stores the config, stamps
 * configTime and starts the platform chain with handleConfig; on failure it stamps configTime,
 * reports event code 2 under JM and passes the error to the listener.
 */
package com.calbetor.sdk.core.mix.sdk;

import com.calbetor.sdk.common.ads.AdError;
import com.calbetor.sdk.core.mix.net.config.AdConfig;
import com.calbetor.sdk.core.mix.net.config.AdConfigCallback;
import com.calbetor.sdk.core.mix.net.report.AdReporter;

/**
 * 拿到了配置
 */
public final class DrawVideoConfigCallback implements AdConfigCallback {

    final DrawVideoAdLoader drawLoader;

    public DrawVideoConfigCallback(DrawVideoAdLoader drawLoader) {
        this.drawLoader = drawLoader;
    }

    @Override
    public void onConfigLoaded(AdConfig adConfig) {
        // Stored before handleConfig because the loader's error handler reads adConfig during
        // fallback.
        drawLoader.adConfig = adConfig;
        drawLoader.report.configTime = System.currentTimeMillis();
        drawLoader.handleConfig(drawLoader.adConfig);
    }

    @Override
    public void onError(AdError error) {
        drawLoader.report.configTime = System.currentTimeMillis();
        AdReporter.reportEvent(drawLoader.adSlot.slotId, 2, "JM");
        if (drawLoader.drawListener != null) {
            drawLoader.drawListener.onAdError(error);
        }
    }
}
