package com.calbetor.sdk.common.ads.listener;

import com.calbetor.sdk.common.ads.AdError;
import com.calbetor.sdk.common.proxy.IInsertVideoAd;

public interface JmInsertVideoListener {

    void onAdReceive();

    void onVideoCached(IInsertVideoAd insertVideoAd);

    void onAdVideoStartPlay();

    void onDisplayAd();

    void onClickAd();

    void onVideoComplete();

    void onCloseAd();

    void onAdError(AdError adError);
}
