package com.calbetor.sdk.core.mix.sdk.ad.wrapper;

import com.calbetor.sdk.common.ads.JmAdSlot;
import com.calbetor.sdk.common.ads.listener.JmDownloadListener;
import com.calbetor.sdk.common.dynamic.util.Utils;
import com.calbetor.sdk.core.inner.SdkCore;
import com.calbetor.sdk.core.inner.sdk.ads.AdService;
import com.calbetor.sdk.core.mix.net.report.AdRecord;
import com.calbetor.sdk.core.mix.sdk.adapter.PlatformAdapter;
import com.calbetor.sdk.core.mix.sdk.adapter.RewardAdCallback;

/**
 * JM 激励视频：经 AdService 加载与播放。JmRewardVideoCallback 把内部事件经 listener（即 callback）通知出去，
 * JmRewardDownloadCallback 把应用下载事件转给 downloadListener。
 */
public final class JmRewardVideoAdapter extends PlatformAdapter {

    public AdService adService;
    public JmAdSlot adSlot;
    public RewardAdCallback callback;
    public RewardAdCallback listener;
    public JmDownloadListener downloadListener;
    public boolean ready;

    public JmRewardVideoAdapter(JmAdSlot adSlot, RewardAdCallback callback, AdRecord adRecord, JmDownloadListener downloadListener) {
        this.adSlot = adSlot;
        this.callback = callback;
        this.listener = callback;
        this.downloadListener = downloadListener;
        startRecord(adRecord, "JM");
        adService = SdkCore.getAdsManager(Utils.getContext());
    }
}
