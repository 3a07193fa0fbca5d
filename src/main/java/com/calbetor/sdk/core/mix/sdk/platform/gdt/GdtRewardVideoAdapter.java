package com.calbetor.sdk.core.mix.sdk.platform.gdt;

import android.content.Context;

import com.calbetor.sdk.common.ads.AdError;
import com.calbetor.sdk.core.mix.net.report.AdRecord;
import com.calbetor.sdk.core.mix.sdk.adapter.PlatformAdapter;
import com.calbetor.sdk.core.mix.sdk.adapter.RewardAdCallback;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;

import java.util.Map;

/**
 * 广点通激励视频
 */
public final class GdtRewardVideoAdapter extends PlatformAdapter {

    public RewardVideoAD rewardVideoAd;
    public boolean isLoaded;

    public GdtRewardVideoAdapter(Context context, String posId, final RewardAdCallback callback, AdRecord adRecord) {
        startRecord(adRecord, "GDT");
        rewardVideoAd = new RewardVideoAD(context, posId, new RewardVideoADListener() {
            @Override
            public void onADLoad() {
                callback.onRewardVideoAdLoad("GDT");
            }

            @Override
            public void onVideoCached() {
                isLoaded = true;
                recordShown();
                callback.onRewardVideoCached("GDT");
            }

            @Override
            public void onADShow() {
                isLoaded = false;
                callback.onDisplayAd("GDT");
            }

            @Override
            public void onADExpose() {
            }

            @Override
            public void onReward(Map<String, Object> map) {
                callback.onReward("GDT");
            }

            @Override
            public void onADClick() {
                callback.onClickAd("GDT");
            }

            @Override
            public void onVideoComplete() {
                callback.onVideoComplete();
            }

            @Override
            public void onADClose() {
                callback.onCloseAd();
            }

            @Override
            public void onError(com.qq.e.comm.util.AdError adError) {
                loadFailed();
                callback.onAdError(new AdError(adError.getErrorCode(), adError.getErrorMsg()), "GDT");
            }
        }, true, null);
    }
}
