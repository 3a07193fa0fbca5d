package com.calbetor.sdk.core.inner.sdk.ads.nativead;

import com.calbetor.sdk.common.ads.AdError;

public interface NativeAdListenerInner {

    void onAdError(AdError error);

    void onClickAd();

    void onDisplayAd();

    void onCloseAd();

    void onRenderSuccess();

    void onRenderFail();
}
