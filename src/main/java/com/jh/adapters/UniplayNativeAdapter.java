/*
 * Adapts the same SDK's native ads to DAUNativeAdapter. startRequestAd parses the configured app
 * id and slot id, initializes UniplayAdsApp, and starts the load directly on the calling thread. A
 * native ad passes through two callbacks: onRequestSuccess stores it and asks it to render, and
 * only onRenderSuccess leads to initView. initView wraps the SDK view into one DAUNativeAdsInfo
 * and reports success. Request errors, render failures and a null view are reported as failures,
 * and onFinishClearCache destroys the stored ad on the UI thread and drops the SDK references.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.jh.config.DAUAdPlatDistribConfig;
import com.jh.config.DAUNativeConfig;
import com.jh.listenser.DAUNativeCoreListener;
import com.jh.utils.DAULogger;
import com.calbetor.sdk.common.ads.AdError;
import com.calbetor.sdk.common.ads.JMADManager;
import com.calbetor.sdk.common.ads.JMView;
import com.calbetor.sdk.common.ads.JmAdSlot;
import com.calbetor.sdk.common.ads.listener.JmNativeListener;
import com.calbetor.sdk.common.proxy.INativeAd;
import com.calbetor.sdk.common.proxy.JMAD;
import com.weltaria.ad.FeedAdsType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class UniplayNativeAdapter extends DAUNativeAdapter {

    // 渠道ID
    public static final int ADPLAT_ID = 114;

    private static String TAG = ADPLAT_ID + "------ Uniplay Native ";

    /**
     * Holds the ad from request success until onFinishClearCache destroys it, and is overwritten
     * on render success with the ad that the render callback passes.
     */
    private INativeAd mINativeAd;

    private JMAD jmad;

    public UniplayNativeAdapter(Context context, DAUNativeConfig adPlatConfig, DAUAdPlatDistribConfig adDAUPlatDistribConfig, DAUNativeCoreListener adListener) {
        super(context, adPlatConfig, adDAUPlatDistribConfig, adListener);
    }

    @Override
    public void onFinishClearCache() {
        log(" onFinishClearCache");
        if (mINativeAd != null) {
            ((Activity) ctx).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mINativeAd != null) {
                        mINativeAd.destroy();
                        mINativeAd = null;
                    }

                }
            });
        }
        // Clearing also drops the listener reference, so afterwards the adapter holds neither the
        // SDK object nor its callback.
        if (mJmNativeListener!=null){
            mJmNativeListener=null;
        }

        if (jmad!=null){
            jmad=null;
        }

    }

    private void log(String msg) {
        TAG = adPlatConfig.platId + " ------ Uniplay Native ";
        DAULogger.LogDByDebug(TAG  + msg);
    }

    @Override
    public void requestTimeOut() {
        log("requestTimeOut 请求超时");
        finish();
    }

    @Override
    public boolean startRequestAd(int i) {
        log("startRequestAd 请求广告");
        String adIdStr = adPlatConfig.adIdVals;
        // Uses the same "appid,pid" format as the interstitial adapter: fewer than two
        // comma-separated parts refuses the request.
        String[] adIdSplits = adIdStr.split(",");
        if (adIdSplits.length < 2) {
            return false;
        }
        String appid = adIdSplits[0];
        String pid = adIdSplits[1];

        log("appid : " + appid);
        log(" pid : " + pid);
        UniplayAdsApp.getInstance().init(appid);
        boolean isReady = UniplayAdsApp.getInstance().isReadSdk();
        if (!isReady) {
            log(" oaid或imei 获取失败！不请求广告");
            return false;
        }
        if (TextUtils.isEmpty(appid) || TextUtils.isEmpty(pid)) {
            return false;
        }
        // Unlike the interstitial path, the load is not posted to the UI thread. Returning true
        // only means the request was started.
        loadAd(pid);
        return true;
    }

    private void loadAd(String pid) {
        jmad = JMADManager.getInstance().create();
        // This slot sets no width or height, only the slot id and the auto-play flag.
        JmAdSlot mSlot = new JmAdSlot.Builder()
                .setSlotId(pid)//广告位Id，必填
                .setIsAutoPlay(true)//是否自动播放
                .build();
        jmad.loadNative((Activity) ctx, mSlot, mJmNativeListener);
    }

    JmNativeListener mJmNativeListener = new JmNativeListener() {

        @Override
        public void onRequestSuccess(INativeAd iNativeAd) {
            // Callbacks are dropped after the inherited timeout flag is set, while the Activity is
            // finishing, or when the ad is null. Success is not reported here but after rendering.
            if (isTimeOut || ctx == null || ((Activity) ctx).isFinishing() || iNativeAd == null) {
                return;
            }
            mINativeAd = iNativeAd;
            log("onRequestSuccess 请求成功");
            iNativeAd.render();
        }

        @Override
        public void onAdError(AdError adError) {
            if (isTimeOut || ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }
            String error = "paramInt : " + adError.getErrorCode() + " paramString : " + adError.getErrorMsg();
            log(" 请求失败 msg : " + error);
            notifyRequestAdFail(error);
        }

        @Override
        public void onDisplayAd() {
            // Display is forwarded unless the timeout flag is set; unlike the request callbacks,
            // it skips the Activity checks.
            if (isTimeOut) {
                return;
            }
            log("onDisplayAd 展示广告");
            notifyShowAd();
        }

        @Override
        public void onClickAd() {
            log("onClickAd 点击广告");
            notifyClickAd();
        }

        @Override
        public void onCloseAd() {
            log("onCloseAd 关闭广告");
        }

        @Override
        public void onRenderSuccess(INativeAd iNativeAd) {

            // Same guard as the request callback, so a render that finishes after a timeout
            // produces no success report.
            if (isTimeOut || ctx == null || ((Activity) ctx).isFinishing() || iNativeAd == null) {
                return;
            }

            log("onRenderSuccess 渲染成功, notify");
            mINativeAd=iNativeAd;
            initView(iNativeAd);
        }

        @Override
        public void onRenderFailed(INativeAd iNativeAd) {

            if (isTimeOut || ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }
           // A render failure is reported through the same request-failure path as an SDK error.
           log("onRenderFailed 渲染失败");
            notifyRequestAdFail("render failed");
        }
    };

    private void initView(INativeAd iNativeAd) {
        JMView view = iNativeAd.getAdView();
        // A rendered ad without a view counts as a failed request.
        if (view==null){
            log(" 广告返回空 ad null");
            notifyRequestAdFail("ad null");
            return;
        }
        List<DAUNativeAdsInfo> nativeAdList = new ArrayList<>();
        // Show, click and remove events from the info holder are only logged; show and click reach
        // the listener through the SDK callbacks instead.
        DAUNativeAdsInfo adsInfo = new DAUNativeAdsInfo(new DAUNativeAdsInfo.DAUNativeAdsInfoListener() {
            @Override
            public void onShowNativeAd(View view) {
                log(" DAUNativeAdsInfoListener onShowNativeAd");
            }

            @Override
            public void onClickNativeAd(View view) {
              log(" onClickNativeAd");
            }

            @Override
            public void onRemoveNativeAd(View view) {
              log(" onRemoveNativeAd");
            }
        });
        // The content map carries the SDK view under parent_view and marks the entry as
        // FeedAdsType.DATA_VIEW, with a display name and a company string alongside.
        HashMap<String, Object> content = new HashMap<>();
        content.put("ration_name", "玩转");
        content.put("company", "Uniplay");
        content.put("parent_view", view);
        content.put("type", FeedAdsType.DATA_VIEW);
        adsInfo.setContent(content);
        nativeAdList.add(adsInfo);
        // Success is always reported with a single-entry list.
        notifyRequestAdSuccess(nativeAdList);

    }
}
