/*
 * Bundles a preloader with an ad slot as a Runnable whose run hands the preloader the slot's raw
 * JSON text, or its JSON object serialized when that text is null or empty.
 */
package com.calbetor.sdk.core.inner.sdk.ads.preload;

import android.text.TextUtils;

import com.calbetor.sdk.common.ads.JmAdSlot;

public final class AdPreloadRequest implements Runnable {
    final AdPreloader preloader;
    final JmAdSlot slot;

    public AdPreloadRequest(AdPreloader preloader, JmAdSlot slot) {
        this.preloader = preloader;
        this.slot = slot;
    }

    @Override
    public void run() {
        String jsonScript;
        if (!TextUtils.isEmpty(this.slot.jsonString)) {
            jsonScript = this.slot.jsonString;
        } else {
            jsonScript = this.slot.dataJson.toString();
        }
        this.preloader.loadAd(jsonScript);
    }
}
