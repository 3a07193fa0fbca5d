/*
 * Holds native data entities built by a NativeDataAdRequest. loadAd runs the request on the
 * calling thread, and only the constructor empties the list, so repeated loads on one instance add
 * to the same list.
 */
package com.calbetor.sdk.core.inner.sdk.ads.nativedata;

import com.calbetor.sdk.common.ads.JmAdSlot;
import com.calbetor.sdk.common.ads.biz.NativeAdEntity;
import com.calbetor.sdk.core.inner.sdk.ads.AdService;

import java.util.ArrayList;
import java.util.List;

public final class NativeDataAd implements IJMNativeDataAd {
    List<NativeAdEntity> nativeDataAds;
    public JmAdSlot adSlot = null;
    /**
     * Set this and adSlot before loadAd, because the request reports both success and failure
     * through this listener.
     */
    public AdService.NativeDataAdListener nativeDataListener = null;

    public NativeDataAd() {
        nativeDataAds = new ArrayList<NativeAdEntity>();
        nativeDataAds.clear();
    }

    @Override
    public final List<NativeAdEntity> getNativeDataAd() {
        // Returns the live list. NativeDataAdRequest adds at most one entity to it before onAdLoad.
        return nativeDataAds;
    }

    public final void loadAd(JmAdSlot slot) {
        new NativeDataAdRequest(this, slot).run();
    }
}
