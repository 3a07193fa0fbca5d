/*
 * Loads a KsAdSDK splash ad through the same request, load and mount path as the plain splash
 * adapter, but with no custom skip overlay. Closing depends only on the SDK's end, skip and
 * show-error callbacks. Its scene is built with needShowMiniWindow(true). When the ad ends or is
 * skipped, the ad object is stored in KSAdApp.getInstance().mKsSplashScreenAd, so it stays
 * reachable after this adapter closes.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.jh.config.DAUAdPlatDistribConfig;
import com.jh.config.DAUSplashConfig;
import com.jh.listenser.DAUSplashCoreListener;
import com.jh.utils.DAULogger;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsSplashScreenAd;

public class KSSplashVAdapter extends DAUSplashAdapter {
    /**
     * 渠道编号 ADPLAT_ID
     */
    public static final int ADPLAT_ID = 1377;

    /**
     * 打印的log 标记
     */
    private static String TAG = ADPLAT_ID + "------KS Splash V+ ";

    private KsSplashScreenAd mSplashScreenAd;
    private KsScene scene;
    private View view;
    /**
     * Set by the first of end, skip or show error, so notifyCloseAd runs at most once. It is reset
     * before each load.
     */
    private Boolean isSkip = false;

    public KSSplashVAdapter(ViewGroup adContainer, Context context, DAUSplashConfig adPlatConfig, DAUAdPlatDistribConfig platDistribConfig, DAUSplashCoreListener coreListener) {
        super(adContainer, context, adPlatConfig, platDistribConfig, coreListener);
    }

    /**
     * Every call overwrites the static TAG with the config's platId.
     */
    private void log(String msg) {
        TAG = adPlatConfig.platId + "------KS Splash  V+ ";
        DAULogger.LogDByDebug(TAG + msg);
    }

    /**
     * 调用onFinishClearCache时，广告不用finish的清理资源方法。
     */
    @Override
    public void onFinishClearCache() {
        // Clears only this adapter's references; any ad already handed to KSAdApp stays there.
        log(" onFinishClearCache  ");
        if (splashScreenAdListener != null) {
            splashScreenAdListener = null;
        }

        if (mSplashScreenAd != null) {
            mSplashScreenAd = null;
        }

        if (view != null) {
            view = null;
        }
    }

    /**
     * 请求超时
     */
    @Override
    public void requestTimeOut() {
        log(" requestTimeOut");
        finish();
    }

    /**
     * 子类请求具体广告实现方法
     */
    @Override
    public boolean startRequestAd() {
        log("广告开始");
        String pidsStr = adPlatConfig.adIdVals;
        String appid = "";
        String pid = "";
        String[] idVals = pidsStr.split(",");

        // Same "appid,pid" format as the plain adapter: the first part is the app id, the second
        // the placement id, and with fewer than two parts the request is refused.
        if (idVals.length < 2) {
            return false;
        }
        appid = idVals[0];
        pid = idVals[1];

        log("appid : " + appid);
        log("pid : " + pid);

        if (TextUtils.isEmpty(appid) || TextUtils.isEmpty(pid)) {
            return false;
        }

        //如果activity为空或者activity已经结束，则不再请求广告
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }

        if (mSplashScreenAd != null) {
            mSplashScreenAd = null;
        }

        if(scene == null){
            // Built once per adapter with needShowMiniWindow(true); a pid that is not numeric
            // throws NumberFormatException.
            scene = new KsScene.Builder(Long.parseLong(pid)).needShowMiniWindow(true).build();
        }

        //初始化SDK
        KSAdApp.getInstance().initSDK(ctx,appid);
        // Unlike the plain adapter, the scene is built before SDK init here; a missing load
        // manager still fails the request.
        if(KsAdSDK.getLoadManager() == null){
            return false;
        }

        isSkip = false;
        // After the load starts, overridePendingTransition(0,0) asks the Android activity to skip
        // its transition animation.
        KsAdSDK.getLoadManager().loadSplashScreenAd(scene,splashScreenAdListener);
        ((Activity)ctx).overridePendingTransition(0,0);

        return true;
    }

    /**
     * Each callback returns early once isTimeOut is set or the activity is finishing.
     */
    KsLoadManager.SplashScreenAdListener splashScreenAdListener = new KsLoadManager.SplashScreenAdListener() {
        @Override
        public void onError(int i, String paramString) {

            if(isTimeOut) return;

            //如果activity为空或者activity已经结束，则不再刷新广告
            if (ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }
            String msg = "code : " + i + "  paramString : " +paramString;
            log(" 请求失败 msg : " + msg);
            notifyRequestAdFail(msg);
        }

        @Override
        public void onRequestResult(int i) {
            log(" ==onRequestResult== : " +i);
        }

        @Override
        public void onSplashScreenAdLoad(@Nullable KsSplashScreenAd splashScreenAd) {
            // Load results are dropped after a timeout or when the activity has finished.
            if(isTimeOut) return;

            //如果activity为空或者activity已经结束，则不再刷新广告
            if(ctx == null || ((Activity)ctx).isFinishing()){
                return;
            }
            log(" onSplashScreenAdLoad");

            /**
             * 需要在onSplashScreenAdLoad返回方法中实现显示方法。
             */
            mSplashScreenAd = splashScreenAd;
            // A null ad returns here without any notification.
            if (mSplashScreenAd == null) {
                return;
            }

            //加载成功，展示
            view = mSplashScreenAd.getView(ctx,new KsSplashScreenAd.SplashScreenAdInteractionListener(){
                @Override
                public void onAdClicked() {
                    log(" onAdClick");
                    notifyClickAd();
                }

                @Override
                public void onAdShowEnd() {
                    log(" onAdShowEnd");
                    if (mSplashScreenAd != null) {
                        // The ad is published to the shared KSAdApp instance before close is
                        // reported.
                        KSAdApp.getInstance().mKsSplashScreenAd = mSplashScreenAd;
                    }

                    if(!isSkip ){
                        notifyCloseAd();
                        isSkip = true;
                        log( " 关闭广告");
                    }
                }

                @Override
                public void onAdShowError(int i, String paramString) {
                    log(" onAdShowError");

                    if(isTimeOut) return;

                    //如果activity为空或者activity已经结束，则不再刷新广告
                    if (ctx == null || ((Activity) ctx).isFinishing()) {
                        return;
                    }

                    String msg = "code : " + i + "  paramString : " +paramString;
                    log(" 展示失败 msg : " + msg);
                    // A show error closes the ad here, while the plain adapter only logs it.
                    if(!isSkip){
                        notifyCloseAd();
                        isSkip = true;
                        log( " 关闭广告");
                    }
                }

                @Override
                public void onAdShowStart() {
                    log(" onAdShowStart");

                    if(isTimeOut) return;

                    //如果activity为空或者activity已经结束，则不再刷新广告
                    if (ctx == null || ((Activity) ctx).isFinishing()) {
                        return;
                    }

                    notifyShowAd();
                }

                // The download dialog callbacks are not used.
                @Override
                public void onDownloadTipsDialogCancel() {

                }

                @Override
                public void onDownloadTipsDialogDismiss() {

                }

                @Override
                public void onDownloadTipsDialogShow() {

                }

                @Override
                public void onSkippedAd() {
                    log(" onSkippedAd");
                    // Same handoff to KSAdApp as onAdShowEnd, then the one-time close.
                    if (mSplashScreenAd != null) {
                        KSAdApp.getInstance().mKsSplashScreenAd = mSplashScreenAd;
                    }

                    if(!isSkip){
                        notifyCloseAd();
                        isSkip = true;
                        log( " 关闭广告");
                    }
                }
            });

            //如果activity为空或者activity已经结束，则不再刷新广告
            if (isTimeOut) return;
            if (ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }

            // With no view or container, the load is reported as a failure.
            if (view == null || rootView == null) {
                String msg = "没有开屏⾴告可以展示";
                log(" 请求失败 msg : " + msg);
                notifyRequestAdFail(msg);
                return;
            }
            // No skip button is added after mounting, so the ad stays until one of the SDK's close
            // callbacks fires.
            notifyRequestAdSuccess();
            rootView.removeAllViews();
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            rootView.addView(view);


        }
    };



}
