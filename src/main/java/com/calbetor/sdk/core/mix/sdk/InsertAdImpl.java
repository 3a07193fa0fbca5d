package com.calbetor.sdk.core.mix.sdk;

import android.app.Activity;
import android.util.Log;

import com.calbetor.sdk.common.AdManager;
import com.calbetor.sdk.common.ads.AdError;
import com.calbetor.sdk.common.ads.JmAdSlot;
import com.calbetor.sdk.common.ads.listener.JmInsertListener;
import com.calbetor.sdk.common.dynamic.JMTTAdManagerHolder;
import com.calbetor.sdk.common.dynamic.util.LogUtil;
import com.calbetor.sdk.common.dynamic.util.Utils;
import com.calbetor.sdk.common.dynamic.util.error.ErrorUtils;
import com.calbetor.sdk.common.proxy.IInsertAd;
import com.calbetor.sdk.core.mix.net.config.AdConfig;
import com.calbetor.sdk.core.mix.net.config.AdConfigCallback;
import com.calbetor.sdk.core.mix.net.report.AdRecord;
import com.calbetor.sdk.core.mix.net.report.AdReporter;
import com.calbetor.sdk.core.mix.sdk.ad.wrapper.InsertAdWrapper;
import com.calbetor.sdk.core.mix.sdk.adapter.InsertAdListener;
import com.calbetor.sdk.core.mix.sdk.platform.request.AdRequestDispatcher;
import com.calbetor.sdk.core.mix.sdk.ttexpress.TtInsertAd;

/**
 * 插屏：请求配置后按平台列表顺序尝试（"TT"、"JM"），失败的平台去掉后试下一个；show() 展示加载成功的平台的广告
 */
public final class InsertAdImpl extends InsertAdListener implements IInsertAd {

    public AdRecord adRecord = new AdRecord();
    public JmAdSlot adSlot;
    public boolean isInit;
    Activity mActivity;
    JmInsertListener listener;
    AdConfig response;
    String platformName;
    String loadedPlatform;
    TtInsertAd ttAd;
    InsertAdWrapper jmAd;

    public InsertAdImpl(Activity activity, JmAdSlot adSlot, JmInsertListener listener) {
        if (activity == null || adSlot == null) {
            Log.e("calbetor_tag", "请重新检查您的参数");
            return;
        }
        isInit = true;
        this.mActivity = activity;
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
        String placementId = response.platforms.entrySet().iterator().next().getValue();
        switch (platformName) {
            case "TT":
                if (!AdManager.hasTT) {
                    LogUtil.e("没有配置穿山甲SDK");
                    onAdFailed(ErrorUtils.getErrorInfo(25347), "TT");
                } else if (!JMTTAdManagerHolder.sInit) {
                    LogUtil.e("没有初始化穿山甲SDK");
                    onAdFailed(ErrorUtils.getErrorInfo(25353), "TT");
                } else {
                    AdReporter.reportEvent(adSlot.slotId, 1, "TT");
                    ttAd = new TtInsertAd(mActivity, placementId, adSlot, this, adRecord);
                }
                break;
            case "JM":
                adSlot.dataJson = response.dataJson;
                AdReporter.reportEvent(adSlot.slotId, 1, "JM");
                jmAd = new InsertAdWrapper(mActivity, adSlot, this, adRecord);
                break;
            default:
                // 该平台没有插屏，试下一个
                onAdFailed(ErrorUtils.getErrorInfo(25344), platformName);
                break;
        }
    }

    @Override
    public void onAdLoaded(String adPlat) {
        loadedPlatform = adPlat;
        AdReporter.reportEvent(adSlot.slotId, 3, adPlat);
        if (listener != null) {
            listener.onRequestSuccess(this);
        }
    }

    @Override
    public void onAdFailed(AdError adError, String adPlat) {
        LogUtil.w("insert: onAdError platform:" + adPlat + " errorMsg: " + adError.getErrorMsg());
        AdReporter.reportEvent(adSlot.slotId, 2, adPlat);
        response.platforms.remove(platformName);
        if (response.platforms.size() > 0) {
            loadPlatform();
        } else {
            adRecord.status = -1;
            AdReporter.reportRecord(adRecord);
            if (listener != null) {
                listener.onAdError(adError);
            }
        }
    }

    @Override
    public void onAdClicked(String adPlat) {
        AdReporter.reportEvent(adSlot.slotId, 5, adPlat);
        adRecord.clickTime = System.currentTimeMillis();
        AdReporter.reportRecord(adRecord);
        if (listener != null) {
            listener.onClickAd();
        }
    }

    @Override
    public void onAdShown(String adPlat) {
        AdReporter.reportEvent(adSlot.slotId, 4, adPlat);
        adRecord.showTime = System.currentTimeMillis();
        adRecord.status = 1;
        AdReporter.reportRecord(adRecord);
        if (listener != null) {
            listener.onDisplayAd();
        }
    }

    @Override
    public void onAdDismissed(String adPlat) {
        adRecord.closeTime = System.currentTimeMillis();
        AdReporter.reportRecord(adRecord);
        if (listener != null) {
            listener.onCloseAd();
        }
    }

    @Override
    public void show() {
        if ("JM".equals(loadedPlatform) && jmAd != null && jmAd.insertAd != null) {
            jmAd.insertAd.render();
        } else if ("TT".equals(loadedPlatform) && ttAd != null && ttAd.expressAd != null) {
            ttAd.expressAd.showInteractionExpressAd(mActivity);
        }
    }

    @Override
    public void destroy() {
        if (jmAd != null && jmAd.insertAd != null) {
            jmAd.insertAd.recyclerView();
        }
        if (ttAd != null && ttAd.expressAd != null) {
            ttAd.expressAd.destroy();
        }
        mActivity = null;
    }
}
