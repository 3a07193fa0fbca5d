package com.calbetor.sdk.common.ads.listener;

import com.calbetor.sdk.common.ads.AdError;
import com.calbetor.sdk.common.proxy.ISplashAd;

public interface JmSplashListener {

    void onRequestSuccess();

    void onDisplayAd(ISplashAd splashAd);

    void onClickAd();

    void onCloseAd();

    void onAdError(AdError adError);
}
