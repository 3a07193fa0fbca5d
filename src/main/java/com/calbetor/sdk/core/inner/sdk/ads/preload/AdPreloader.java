/*
 * Keeps one shared preloader that parses an ad slot's JSON, accepts only ad type "302", and makes
 * sure the first entry's video is stored locally before reporting to the full-video listener.
 * Callers set adSlot, listener and cacheKey first, because the parsing step reads those fields and
 * returns silently when adSlot is null. A video already on disk is recorded at once. Otherwise the
 * download starts with this object as its callback, and the logo and app icon are preloaded after
 * it.
 */
package com.calbetor.sdk.core.inner.sdk.ads.preload;

import com.calbetor.sdk.common.ads.JmAdSlot;
import com.calbetor.sdk.common.ads.biz.AdEntity;
import com.calbetor.sdk.common.dynamic.util.LogUtil;
import com.calbetor.sdk.common.dynamic.util.Utils;
import com.calbetor.sdk.common.dynamic.util.error.ErrorUtils;
import com.calbetor.sdk.core.inner.SdkCore;
import com.calbetor.sdk.core.inner.base.core.image.ImageLoader;
import com.calbetor.sdk.core.inner.sdk.ads.AdService;
import com.calbetor.sdk.core.inner.sdk.ads.reward.AdRegistry;
import com.calbetor.sdk.core.inner.sdk.util.VideoDownloader;
import com.calbetor.sdk.core.inner.sdk.util.VideoFileUtil;
import com.calbetor.sdk.core.inner.sdk.util.parser.AdListParser;

import java.util.HashMap;

public final class AdPreloader implements VideoDownloader.DownloadCallback {

    private static AdPreloader instance;
    public JmAdSlot adSlot;
    //下载状态
    public HashMap<String, Boolean> downloadStates = new HashMap<>();
    /**
     * Holds one slot per cacheKey; recording again under the same key replaces the earlier slot.
     */
    public HashMap<String, JmAdSlot> cachedSlots = new HashMap<>();
    //临时缓存的广告插槽，在视频资源就绪时记录
    public JmAdSlot cachedSlot;
    public AdService.FullVideoListener listener;
    //缓存映射所用的键
    public String cacheKey = "";

    private AdPreloader() {
    }

    /**
     * 获取单例实例
     */
    public static AdPreloader getInstance() {
        synchronized (AdRegistry.class) {  // 加锁
            if (instance == null) {
                //单例模式
                instance = new AdPreloader();
            }
            return instance;
        }
    }

    public void loadAd(JmAdSlot slot) {
        // Runs on the calling thread with nothing queued. The JSON comes from the slot passed
        // here, but the parse result is stored on the adSlot field, which must already be set.
        new AdPreloadRequest(this, slot).run();
    }

    //解析广告数据，并将视频和图像缓存到本地
    void loadAd(String jsonScript) {
        try {
            if (adSlot == null) {
                return;
            }
            // Parse exceptions fall to the outer catch and are reported as 25088.
            adSlot.setAdListEntity(AdListParser.parse(jsonScript));
            // Case-insensitive compare; any other type, a null one included, is rejected with
            // 25600.
            if (!"302".equalsIgnoreCase(adSlot.getAdEntity().getAd_type())) {
                if (listener != null) {
                    listener.onAdError(ErrorUtils.getErrorInfo(25600));
                }
                return;
            }
            try {
                //下载视频广告资源
                String videoUrl = ((AdEntity) adSlot.getAdEntity().getAdEntityList().get(0)).getVideo();
                // A locally present video skips both the download and the image preloads.
                if (VideoFileUtil.isCached(SdkCore.getContext(), videoUrl)) {
                    LogUtil.d("has file");
                    cacheCurrentSlot();
                    listener.onVideoCached();
                    return;
                }
                LogUtil.d("no file");
                //预下载视频资源
                if (listener != null) {
                    // onVideoPrepared fires before the download starts; the outcome arrives later
                    // through onDownloadSuccess or onDownloadFailed.
                    listener.onVideoPrepared();
                }
                VideoDownloader.download(videoUrl, this);
                // Image failures are only printed, so a missing logo or app info never becomes an
                // ad error.
                try {
                    //下载广告 Logo图片
                    ImageLoader.getInstance(Utils.getContext()).preload(((AdEntity) adSlot.getAdEntity().getAdEntityList().get(0)).getLogo(), null);
                    //下载应用图标
                    ImageLoader.getInstance(Utils.getContext()).preload(((AdEntity) adSlot.getAdEntity().getAdEntityList().get(0)).getApk_info().getIcon(), null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (listener != null) {
                    listener.onAdError(ErrorUtils.getErrorInfo(25600));
                }
            }
        } catch (Exception e) {
            if (listener != null) {
                listener.onAdError(ErrorUtils.getErrorInfo(25088));
            }
        }
    }

    //缓存当前广告插槽
    final void cacheCurrentSlot() {
        // Sets downloadStates to true whether the video arrived or not; callers cannot tell
        // success from failure through that map.
        cachedSlot = adSlot;
        cachedSlots.put(cacheKey, cachedSlot);
        downloadStates.put(cacheKey, true);
    }

    //回调视频下载结果
    @Override
    public void onDownloadFailed(String msg) {
        LogUtil.d("downloadFailed msg:" + msg);
        // Without a listener a failure is only logged and the slot is not recorded; with one, the
        // slot is still recorded before error 25602 goes out.
        if (listener != null) {
            cacheCurrentSlot();
            listener.onAdError(ErrorUtils.getErrorInfo(25602));
        }
    }

    @Override
    public void onDownloadSuccess() {
        LogUtil.d("downloadSuccess");
        // The slot is recorded here only when a listener is set.
        if (listener != null) {
            cacheCurrentSlot();
            listener.onVideoCached();
        }
    }
}
