package com.calbetor.sdk.common.ads.listener;

import com.calbetor.sdk.common.ads.AdError;
import com.calbetor.sdk.common.proxy.IRewardAd;

public interface JmRewardVideoListener {

    void onRewardVideoAdLoad();

    void onRewardVideoCached(IRewardAd rewardAd);

    void onDisplayAd();

    void onClickAd();

    void onVideoComplete();

    void onReward();

    void onCloseAd();

    void onAdError(AdError adError);
}
