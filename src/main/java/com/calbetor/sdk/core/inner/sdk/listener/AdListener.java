package com.calbetor.sdk.core.inner.sdk.listener;

import com.calbetor.sdk.common.ads.AdError;

/**
 * 各类广告监听的公共回调
 */
public interface AdListener {

    void onAdError(AdError error);

    void onDisplayAd();

    void onClickAd();

    void onCloseAd();
}
