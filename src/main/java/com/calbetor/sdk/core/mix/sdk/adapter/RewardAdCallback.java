package com.calbetor.sdk.core.mix.sdk.adapter;

import com.calbetor.sdk.common.ads.AdError;

/**
 * 激励视频的平台回调。平台适配器调用 on* 方法，JM 适配器的监听调用 notify* 方法；
 * JM 传入的空平台名记为 "JM"。
 */
public abstract class RewardAdCallback {

    public abstract void onDisplayAd(String platformCode);

    public abstract void onClickAd(String platformCode);

    public abstract void onAdError(AdError error, String platformCode);

    public abstract void onCloseAd();

    public abstract void onVideoComplete();

    public abstract void onReward(String platformCode);

    public abstract void onRewardVideoAdLoad(String platformCode);

    public abstract void onRewardVideoCached(String platformCode);

    public final void notifyRewardVerify(String platformCode) {
        onReward(FeedAdListener.platform(platformCode));
    }

    public final void notifyError(AdError error, String platformCode) {
        onAdError(error, FeedAdListener.platform(platformCode));
    }

    public final void notifyClick(String platformCode) {
        onClickAd(FeedAdListener.platform(platformCode));
    }

    public final void notifyClose() {
        onCloseAd();
    }

    public final void notifyDisplay(String platformCode) {
        onDisplayAd(FeedAdListener.platform(platformCode));
    }

    public final void notifyVideoLoaded(String platformCode) {
        onRewardVideoAdLoad(FeedAdListener.platform(platformCode));
    }

    public final void notifyVideoCached(String platformCode) {
        onRewardVideoCached(FeedAdListener.platform(platformCode));
    }

    public final void notifyVideoComplete() {
        onVideoComplete();
    }
}
