package com.calbetor.sdk.common.ads.listener;

import com.calbetor.sdk.common.ads.AdError;
import com.calbetor.sdk.common.proxy.IBannerAd;

public interface JmBannerListener {

    void onRequestSuccess(IBannerAd bannerAd);

    void onDisplayAd();

    void onClickAd();

    void onCloseAd();

    void onAdError(AdError adError);
}
