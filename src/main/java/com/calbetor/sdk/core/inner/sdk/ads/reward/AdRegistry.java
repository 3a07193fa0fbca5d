package com.calbetor.sdk.core.inner.sdk.ads.reward;

import android.text.TextUtils;

import com.calbetor.sdk.common.ads.JmAdSlot;
import com.calbetor.sdk.common.ads.biz.AdEntity;
import com.calbetor.sdk.common.dynamic.util.LogUtil;
import com.calbetor.sdk.common.dynamic.util.error.ErrorUtils;
import com.calbetor.sdk.core.inner.SdkCore;
import com.calbetor.sdk.core.inner.sdk.ads.AdService;
import com.calbetor.sdk.core.inner.sdk.util.VideoDownloader;
import com.calbetor.sdk.core.inner.sdk.util.VideoFileUtil;
import com.calbetor.sdk.core.inner.sdk.util.parser.AdListParser;

import java.util.HashMap;
import java.util.Map;

/**
 * 激励视频的单例：解析广告数据，把视频下载到本地缓存，就绪后记下广告插槽并通知 listener。
 * JMRewardActivity 播放 cachedSlot 中的广告。
 */
public final class AdRegistry implements VideoDownloader.DownloadCallback {

    private static AdRegistry instance;

    public JmAdSlot adSlot;
    //就绪的广告插槽
    public JmAdSlot cachedSlot;
    public AdService.RewardVideoListener2 listener;
    public AdService.AppDownloadListener downloadListener;
    //下载状态
    public Map<String, Boolean> downloadStates = new HashMap<>();
    public String cacheKey = "";

    private AdRegistry() {
    }

    public static synchronized AdRegistry getInstance() {
        if (instance == null) {
            instance = new AdRegistry();
        }
        return instance;
    }

    public void loadAd(JmAdSlot slot) {
        try {
            String json = !TextUtils.isEmpty(slot.jsonString) ? slot.jsonString : slot.dataJson.toString();
            slot.setAdListEntity(AdListParser.parse(json));
            String videoUrl = ((AdEntity) slot.getAdEntity().getAdEntityList().get(0)).getVideo();
            if (TextUtils.isEmpty(videoUrl)) {
                if (listener != null) {
                    listener.onAdError(ErrorUtils.getErrorInfo(25600));
                }
                return;
            }
            if (listener != null) {
                listener.onRewardVideoAdLoad();
            }
            if (VideoFileUtil.isCached(SdkCore.getContext(), videoUrl)) {
                onDownloadSuccess();
            } else {
                downloadStates.put(cacheKey, false);
                VideoDownloader.download(videoUrl, this);
            }
        } catch (Exception e) {
            LogUtil.e(e.toString());
            if (listener != null) {
                listener.onAdError(ErrorUtils.getErrorInfo(25600));
            }
        }
    }

    @Override
    public void onDownloadSuccess() {
        cachedSlot = adSlot;
        downloadStates.put(cacheKey, true);
        if (listener != null) {
            listener.onRewardVideoCached();
        }
    }

    @Override
    public void onDownloadFailed(String msg) {
        LogUtil.d("reward video download failed: " + msg);
        downloadStates.remove(cacheKey);
        if (listener != null) {
            listener.onAdError(ErrorUtils.getErrorInfo(25602));
        }
    }
}
