/*
 * Handles the inner SDK's native data load for a NativeDataAd. A null or empty result list is
 * reported to the listener as 25344. Otherwise the first NativeAdEntity is delivered and event 3
 * is reported under "JM". Load errors are passed through unchanged.
 */
package com.calbetor.sdk.core.mix.sdk;

import com.calbetor.sdk.common.ads.AdError;
import com.calbetor.sdk.common.ads.biz.NativeAdEntity;
import com.calbetor.sdk.common.ads.listener.JmNativeDataListener;
import com.calbetor.sdk.common.dynamic.util.error.ErrorUtils;
import com.calbetor.sdk.core.inner.sdk.ads.AdService.NativeDataAdListener;
import com.calbetor.sdk.core.inner.sdk.ads.nativedata.IJMNativeDataAd;
import com.calbetor.sdk.core.mix.net.report.AdReporter;

/**
 * JM原生数据广告的加载回调，取第一条数据回调给调用方
 */
final class NativeDataAdCallback implements NativeDataAdListener {
    final NativeDataAd nativeDataAd;

    @Override
    public final void onAdLoad(IJMNativeDataAd dataAd) {
        JmNativeDataListener jmNativeDataListener;
        // Entries after index 0 are ignored. With no listener, an empty result is dropped without
        // notice.
        if (dataAd.getNativeDataAd() == null || dataAd.getNativeDataAd().size() <= 0) {
            jmNativeDataListener = nativeDataAd.listener;
            if (jmNativeDataListener != null) {
                jmNativeDataListener.onAdError(ErrorUtils.getErrorInfo(25344));
                return;
            }
            return;
        }
        NativeAdEntity entity = (NativeAdEntity) dataAd.getNativeDataAd().get(0);
        AdReporter.reportEvent(nativeDataAd.adSlot.slotId, 3, "JM");
        jmNativeDataListener = nativeDataAd.listener;
        if (jmNativeDataListener != null) {
            jmNativeDataListener.loadNativeDataAd(entity);
        }
    }

    NativeDataAdCallback(NativeDataAd nativeDataAd) {
        this.nativeDataAd = nativeDataAd;
    }

    @Override
    public final void onAdError(AdError adError) {
        // Unlike the config failure path, no event or record is reported here.
        NativeDataAd nativeDataAd = this.nativeDataAd;
        if (nativeDataAd.listener != null) {
            nativeDataAd.listener.onAdError(adError);
        }
    }
}
