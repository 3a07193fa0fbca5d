package com.calbetor.sdk.core.mix.sdk;

import android.app.Activity;
import android.util.Log;

import com.calbetor.sdk.common.ads.AdError;
import com.calbetor.sdk.common.ads.JmAdSlot;
import com.calbetor.sdk.common.ads.listener.JmInsertVideoListener;
import com.calbetor.sdk.common.dynamic.util.LogUtil;
import com.calbetor.sdk.common.dynamic.util.Utils;
import com.calbetor.sdk.common.dynamic.util.error.ErrorUtils;
import com.calbetor.sdk.common.proxy.IInsertVideoAd;
import com.calbetor.sdk.core.inner.SdkCore;
import com.calbetor.sdk.core.mix.net.config.AdConfig;
import com.calbetor.sdk.core.mix.net.config.AdConfigCallback;
import com.calbetor.sdk.core.mix.net.report.AdRecord;
import com.calbetor.sdk.core.mix.net.report.AdReporter;
import com.calbetor.sdk.core.mix.sdk.ad.wrapper.FullVideoAdWrapper;
import com.calbetor.sdk.core.mix.sdk.adapter.FeedAdListener;
import com.calbetor.sdk.core.mix.sdk.adapter.FullVideoAdListener;
import com.calbetor.sdk.core.mix.sdk.platform.request.AdRequestDispatcher;

/**
 * 全屏视频：请求配置后由 JM 加载（其他平台没有全屏视频，去掉后试下一个）；show() 打开播放页
 */
public final class InsertVideoAdImpl implements IInsertVideoAd, FullVideoAdListener {

    public AdRecord adRecord = new AdRecord();
    public JmAdSlot adSlot;
    public boolean isInit;
    JmInsertVideoListener listener;
    AdConfig response;
    String platformName;
    FullVideoAdWrapper jmAd;

    public InsertVideoAdImpl(Activity activity, JmAdSlot adSlot, JmInsertVideoListener listener) {
        if (activity == null || adSlot == null) {
            Log.e("calbetor_tag", "请重新检查您的参数");
            return;
        }
        isInit = true;
        this.adSlot = adSlot;
        this.listener = listener;
    }

    public void loadAd() {
        if (!isInit) {
            return;
        }
        adRecord.requestId = Utils.getRequestId();
        adRecord.slot_id = adSlot.slotId;
        adRecord.requestTime = System.currentTimeMillis();
        AdRequestDispatcher.request(adSlot, new AdConfigCallback() {
            @Override
            public void onConfigLoaded(AdConfig config) {
                response = config;
                adRecord.configTime = System.currentTimeMillis();
                loadPlatform();
            }

            @Override
            public void onError(AdError error) {
                adRecord.configTime = System.currentTimeMillis();
                AdReporter.reportEvent(adSlot.slotId, 2, "JM");
                if (listener != null) {
                    listener.onAdError(error);
                }
            }
        });
    }

    void loadPlatform() {
        if (response.platforms.size() <= 0) {
            if (listener != null) {
                listener.onAdError(ErrorUtils.getErrorInfo(25344));
            }
            return;
        }
        platformName = response.platforms.entrySet().iterator().next().getKey();
        if ("JM".equals(platformName)) {
            adSlot.dataJson = response.dataJson;
            AdReporter.reportEvent(adSlot.slotId, 1, "JM");
            jmAd = new FullVideoAdWrapper(adSlot, this, adRecord);
        } else {
            notifyError(ErrorUtils.getErrorInfo(25344), platformName);
        }
    }

    @Override
    public void notifyVideoPrepared() {
        if (listener != null) {
            listener.onAdReceive();
        }
    }

    @Override
    public void notifyVideoReady(String adPlat) {
        AdReporter.reportEvent(adSlot.slotId, 3, FeedAdListener.platform(adPlat));
        if (listener != null) {
            listener.onVideoCached(this);
        }
    }

    @Override
    public void notifyVideoStart() {
        if (listener != null) {
            listener.onAdVideoStartPlay();
        }
    }

    @Override
    public void notifyDisplay(String adPlat) {
        AdReporter.reportEvent(adSlot.slotId, 4, FeedAdListener.platform(adPlat));
        adRecord.showTime = System.currentTimeMillis();
        adRecord.status = 1;
        AdReporter.reportRecord(adRecord);
        if (listener != null) {
            listener.onDisplayAd();
        }
    }

    @Override
    public void notifyClick(String adPlat) {
        AdReporter.reportEvent(adSlot.slotId, 5, FeedAdListener.platform(adPlat));
        adRecord.clickTime = System.currentTimeMillis();
        AdReporter.reportRecord(adRecord);
        if (listener != null) {
            listener.onClickAd();
        }
    }

    @Override
    public void notifyVideoComplete() {
        if (listener != null) {
            listener.onVideoComplete();
        }
    }

    @Override
    public void notifyClose() {
        adRecord.closeTime = System.currentTimeMillis();
        AdReporter.reportRecord(adRecord);
        if (listener != null) {
            listener.onCloseAd();
        }
    }

    @Override
    public void notifyError(AdError error, String adPlat) {
        LogUtil.w("insert video: onAdError platform:" + FeedAdListener.platform(adPlat) + " errorMsg: " + error.getErrorMsg());
        AdReporter.reportEvent(adSlot.slotId, 2, FeedAdListener.platform(adPlat));
        response.platforms.remove(platformName);
        if (response.platforms.size() > 0) {
            loadPlatform();
        } else {
            adRecord.status = -1;
            AdReporter.reportRecord(adRecord);
            if (listener != null) {
                listener.onAdError(error);
            }
        }
    }

    @Override
    public void show(Activity activity) {
        SdkCore.getAdsManager(activity).showFullVideo(activity);
    }

    @Override
    public void destroy() {
        listener = null;
    }
}
