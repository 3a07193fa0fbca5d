package com.calbetor.sdk.core.mix.sdk.ttexpress;

import android.content.Context;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.calbetor.sdk.common.ads.AdError;
import com.calbetor.sdk.common.ads.JmAdSlot;
import com.calbetor.sdk.common.dynamic.JMTTAdManagerHolder;
import com.calbetor.sdk.common.dynamic.util.LogUtil;
import com.calbetor.sdk.core.mix.net.report.AdRecord;
import com.calbetor.sdk.core.mix.sdk.adapter.PlatformAdapter;
import com.calbetor.sdk.core.mix.sdk.adapter.RewardAdCallback;

/**
 * 穿山甲激励视频
 */
public final class TtRewardVideoAdapter extends PlatformAdapter {

    public TTAdNative adNative;
    public AdSlot ttAdSlot;
    public TTRewardVideoAd rewardVideoAd;
    public boolean isLoaded;
    RewardAdCallback callback;

    public TtRewardVideoAdapter(Context context, String codeId, JmAdSlot adSlot, RewardAdCallback callback, AdRecord adRecord) {
        this.callback = callback;
        startRecord(adRecord, "TT");
        adNative = JMTTAdManagerHolder.get().createAdNative(context);
        ttAdSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setUserID(adSlot.userId)
                .setOrientation(adSlot.orientation == 2 ? 2 : 1)
                .build();
    }

    public static final class RewardVideoLoadListener implements TTAdNative.RewardVideoAdListener {
        final TtRewardVideoAdapter adapter;

        public RewardVideoLoadListener(TtRewardVideoAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public void onError(int code, String message) {
            LogUtil.i("ttRewardVideo onError " + message);
            adapter.loadFailed();
            adapter.callback.onAdError(new AdError(code, message), "TT");
        }

        @Override
        public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
            adapter.rewardVideoAd = ad;
            ad.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                @Override
                public void onAdShow() {
                    adapter.isLoaded = false;
                    adapter.callback.onDisplayAd("TT");
                }

                @Override
                public void onAdVideoBarClick() {
                    adapter.callback.onClickAd("TT");
                }

                @Override
                public void onAdClose() {
                    adapter.callback.onCloseAd();
                }

                @Override
                public void onVideoComplete() {
                    adapter.callback.onVideoComplete();
                }

                @Override
                public void onVideoError() {
                    adapter.callback.onAdError(new AdError(16384, "tt video error"), "TT");
                }

                @Override
                public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
                    if (rewardVerify) {
                        adapter.callback.onReward("TT");
                    }
                }

                @Override
                public void onSkippedVideo() {
                }
            });
            adapter.callback.onRewardVideoAdLoad("TT");
        }

        @Override
        public void onRewardVideoCached() {
            adapter.isLoaded = true;
            adapter.recordShown();
            adapter.callback.onRewardVideoCached("TT");
        }

        @Override
        public void onRewardVideoCached(TTRewardVideoAd ad) {
            // 同一次缓存也会经无参的 onRewardVideoCached 通知，这里不再重复
        }
    }
}
