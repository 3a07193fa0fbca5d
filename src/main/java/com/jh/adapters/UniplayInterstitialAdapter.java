/*
 * Adapts a third-party SDK's interstitial ads to the DAUInterstitialAdapter contract.
 * startRequestAd parses the configured app id and slot id, initializes the shared UniplayAdsApp,
 * and posts the load to the UI thread. The result comes back later through mJmInsertListener,
 * which stores the returned IInsertAd, sets isLoad and forwards request, show, click and close
 * events to the inherited notify methods. startShowAd shows the stored ad, and onFinishClearCache
 * resets the flag and destroys the ad. The SDK calls cast ctx to Activity, so the adapter needs an
 * Activity context.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.jh.config.DAUAdPlatDistribConfig;
import com.jh.config.DAUInterstitialConfig;
import com.jh.listenser.DAUInterstitialCoreListener;
import com.jh.utils.DAULogger;
import com.calbetor.sdk.common.ads.AdError;
import com.calbetor.sdk.common.ads.JMADManager;
import com.calbetor.sdk.common.ads.JmAdSlot;
import com.calbetor.sdk.common.ads.listener.JmInsertListener;
import com.calbetor.sdk.common.proxy.IInsertAd;
import com.calbetor.sdk.common.proxy.JMAD;
import com.calbetor.sdk.core.inner.SdkCore;
import com.weltaria.common.UserApp;
import com.weltaria.common.utils.CommonUtil;

public class UniplayInterstitialAdapter extends DAUInterstitialAdapter {
    // 渠道ID
    public static final int ADPLAT_ID = 114;

    private static String TAG = ADPLAT_ID + "------Uniplay Interstitial ";
    private IInsertAd insertAd;
    private JMAD jmad;

    /**
     * Set to true only by a successful request that passes the timeout and Activity checks. It is
     * cleared when a new request starts, on a request error and on cache clearing, so isLoaded
     * reports false in between.
     */
    private Boolean isLoad=false;
    public UniplayInterstitialAdapter(Context context, DAUInterstitialConfig uAUConfig, DAUAdPlatDistribConfig adPlatConfig, DAUInterstitialCoreListener uAUListener) {
        super(context, uAUConfig, adPlatConfig, uAUListener);
    }

    @Override
    public boolean isLoaded() {
        log("isLoaded "+isLoad);
        return isLoad;
    }
    @Override
    public void onFinishClearCache() {
        log(" onFinishClearCache");
        isLoad=false;
        // The destroy is posted to the UI thread, and the field is checked again inside the
        // runnable because it may already be null by the time the runnable executes.
        if (insertAd!=null){
            ((Activity) ctx).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (insertAd!=null){
                        insertAd.destroy();
                        insertAd=null;
                    }
                }
            });
        }
        // The jmad reference is dropped so the adapter stops holding SDK objects after clearing.
        if (jmad!=null){
            jmad=null;
        }


    }
    private void log(String msg){
        // Rebuilds the shared static prefix from the configured platId on every call, so logs
        // carry that id rather than the ADPLAT_ID constant.
        TAG = adPlatConfig.platId + " ------Uniplay Interstitial ";
        DAULogger.LogDByDebug(TAG  + msg);
    }
    @Override
    public void requestTimeOut() {
        log("requestTimeOut 请求超时");
        finish();
    }

    @Override
    public boolean startRequestAd() {
        log("startRequestAd 请求广告");
        isLoad=false;
        String adIdStr = adPlatConfig.adIdVals;
        // adIdVals is expected as "appid,pid", so "123,456" yields appid 123 and pid 456. Both
        // "123" and "123," give one element, because split drops trailing empty strings, and the
        // request is refused.
        String[] adIdSplits = adIdStr.split(",");
        if (adIdSplits.length < 2) {
            return false;
        }
        String appid=adIdSplits[0];
        String pid=adIdSplits[1];

        log("appid : " + appid);
        log(" pid : " + pid);
        // The shared SDK wrapper is initialized with the app id on every request, and no ad is
        // requested if it then reports it is not ready.
        UniplayAdsApp.getInstance().init(appid);
        boolean isReady=UniplayAdsApp.getInstance().isReadSdk();
        if (!isReady){
            log(" oaid或imei 获取失败！不请求广告");
            return false;
        }
        if (TextUtils.isEmpty(appid)||TextUtils.isEmpty(pid)||ctx==null||((Activity)ctx).isFinishing()){
            return false;
        }

        ((Activity)ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadAd(pid);
            }
        });

        return true;
    }

    private void loadAd(String pid) {

        // The slot is a square built from the shorter screen side minus 50 pixels: a 1080x1920
        // portrait screen and a 1920x1080 landscape screen both give 1030x1030.
        int width = 0;
        if (CommonUtil.getScreenHeight(UserApp.curApp()) > CommonUtil.getScreenWidth(UserApp.curApp())) {
            width = CommonUtil.getScreenWidth(UserApp.curApp());
        } else {
            width = CommonUtil.getScreenHeight(UserApp.curApp());
        }
        width=width-50;
        jmad = JMADManager.getInstance().create();
        JmAdSlot mSlot = new JmAdSlot.Builder()
                .setSlotId(pid)//广告位Id，必填
                .setWidth(width)//宽，必填
                .setHeight(width)//高，必填
                .build();
        //加载插屏
        jmad.loadInsert((Activity) ctx, mSlot, mJmInsertListener);
    }

    @Override
    public void startShowAd() {
        log("startShowAd 开始展示广告");
        if (ctx==null||((Activity)ctx).isFinishing()){
            return;
        }
        ((Activity)ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (insertAd!=null){
                    if (ctx==null) return;
                    // 展示前将当前上下文交给SDK
                    SdkCore.getAdsManager(ctx);
                    insertAd.show();
                }
            }
        });
    }

    JmInsertListener mJmInsertListener = new JmInsertListener() {

        @Override
        public void onRequestSuccess(IInsertAd iInsertAd) {
            // Callbacks that arrive after the inherited timeout flag is set, or while the Activity
            // is finishing, are ignored so that a late result is not reported.
            if (isTimeOut||ctx==null||((Activity)ctx).isFinishing()){
                return;
            }
            isLoad=true;
            log("onRequestSuccess 请求成功");
            if (iInsertAd != null) {
                insertAd = iInsertAd;
                notifyRequestAdSuccess();
            }
        }

        @Override
        public void onAdError(AdError adError) {
            if (isTimeOut||ctx==null||((Activity)ctx).isFinishing()){
                return;
            }
            isLoad=false;
            log("请求失败 " + " error code: " + adError.getErrorCode() + " error msg:" + adError.getErrorMsg() + " error url" + adError.getUrl());
            notifyRequestAdFail("code" + adError.getErrorCode() + "msg:" + adError.getErrorMsg());
        }

        // Clicks and closes are forwarded without the timeout and Activity checks that the other
        // callbacks apply.
        @Override
        public void onClickAd() {
            log("onClickAd 点击广告");
            notifyClickAd();
        }

        @Override
        public void onDisplayAd() {
            if (isTimeOut||ctx==null||((Activity)ctx).isFinishing()){
                return;
            }
            log("onDisplayAd 展示广告");
            notifyShowAd();
        }

        @Override
        public void onCloseAd() {
            log("onCloseAd 关闭广告");
            notifyCloseAd();
        }

    };
}
