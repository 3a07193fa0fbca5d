/*
 * Requests a splash ad from the JMAD SDK into the given rootView and relays the SDK callbacks to
 * the base adapter's notify methods. startRequestAd parses "appid,pid", initializes UniplayAdsApp
 * and posts loadAd to the UI thread. onRequestSuccess reports success, and onDisplayAd keeps the
 * ISplashAd so that onPause, onResume and onFinishClearCache can pass lifecycle calls to it.
 * Error, display and success callbacks are dropped after a timeout or once the activity is
 * finishing; click and close are always forwarded.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.jh.config.DAUAdPlatDistribConfig;
import com.jh.config.DAUSplashConfig;
import com.jh.listenser.DAUSplashCoreListener;
import com.jh.utils.DAULogger;
import com.calbetor.sdk.common.ads.AdError;
import com.calbetor.sdk.common.ads.JMADManager;
import com.calbetor.sdk.common.ads.JmAdSlot;
import com.calbetor.sdk.common.ads.listener.JmSplashListener;
import com.calbetor.sdk.common.proxy.ISplashAd;
import com.calbetor.sdk.common.proxy.JMAD;

public class UniplaySplashAdapter extends DAUSplashAdapter {
    /**
     * Assigned only in onDisplayAd, so lifecycle forwarding starts once the ad is on screen.
     */
    private ISplashAd mISplashAd;
    private JMAD jmad;
    private static String TAG = "114------Uniplay Splash ";
    public static final int ADPLAT_ID = 114;

    public UniplaySplashAdapter(ViewGroup rootView, Context ctx, DAUSplashConfig dauSplashConfig, DAUAdPlatDistribConfig adPlatConfig, DAUSplashCoreListener adapterListener) {
        super(rootView, ctx, dauSplashConfig, adPlatConfig, adapterListener);
    }



    @Override
    public void onFinishClearCache() {
        log(" onFinishClearCache");

        if (mJmSplashListener != null) {
            mJmSplashListener = null;
        }

        if (mISplashAd != null) {
            ((Activity) ctx).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mISplashAd != null) {
                        // Stopped on the UI thread, and the field is checked again because it may
                        // have changed after posting.
                        mISplashAd.onStop();
                        mISplashAd = null;
                    }
                }
            });
        }

        if (jmad != null) {
            jmad = null;
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        if (mISplashAd != null) {
            // Pausing the activity maps to the SDK's onStop; resuming maps to onResume.
            mISplashAd.onStop();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mISplashAd != null) {
            mISplashAd.onResume();
        }
    }


    @Override
    public void requestTimeOut() {
        log("requestTimeOut 请求超时");
        //广告 请求 / 展示 超时
        finish();
    }


    JmSplashListener mJmSplashListener = new JmSplashListener() {
        @Override
        public void onAdError(AdError adError) {
            {
                if (isTimeOut) {
                    return;
                }

                if (ctx == null || ((Activity) ctx).isFinishing()) {
                    return;
                }

                log("请求失败  error code: " + adError.getErrorCode() + " error msg:" + adError.getErrorMsg() + " error url" + adError.getUrl());
                // The failure message joins the SDK error code and message; the URL is only
                // logged.
                notifyRequestAdFail("code" + adError.getErrorCode()+ "msg:" + adError.getErrorMsg());
            }
        }

        @Override
        public void onClickAd() {
            log("onClickAd 点击广告");
            notifyClickAd();
        }

        @Override
        public void onCloseAd() {
            log("onCloseAd 关闭广告");
            notifyCloseAd();
        }

        @Override
        public void onDisplayAd(ISplashAd iSplashAd) {
            {
                if (isTimeOut) {
                    return;
                }

                if (ctx == null || ((Activity) ctx).isFinishing()) {
                    return;
                }

                // Kept for lifecycle forwarding; a null argument leaves any earlier reference in
                // place.
                if (iSplashAd != null) {
                    mISplashAd = iSplashAd;
                }

                log("onDisplayAd 展示广告");
                notifyShowAd();
            }
        }

        @Override
        public void onRequestSuccess() {
            if (isTimeOut) {
                return;
            }

            if (ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }
            log("onRequestSuccess 请求成功 ");

            // Success is reported when the request succeeds, before the ad is displayed.
            notifyRequestAdSuccess();
        }
    };


    private void loadAd(String posid) {

        jmad = JMADManager.getInstance().create();
        // Only the slot id is set here, unlike the native adapter, which also enables autoplay.
        JmAdSlot jmAdSlot = new JmAdSlot.Builder()
                .setSlotId(posid)
                .build();


        // With no rootView no load is started, so no listener callback follows.
        if (rootView != null) {
            jmad.loadSplashAd((Activity) ctx, jmAdSlot, rootView, mJmSplashListener);
        }
    }

    @Override
    public boolean startRequestAd() {
        log("startRequestAd 请求广告");

        String adIds = adPlatConfig.adIdVals;
        // adIdVals uses the same "appid,pid" format; fewer than two parts refuses the request.
        String[] adIdsArray = adIds.split(",");
        if (adIdsArray.length < 2) {
            return false;
        }

        String appid = adIdsArray[0];
        String pid = adIdsArray[1];

        log("appid : " + appid);
        log(" pid : " + pid);

        UniplayAdsApp.getInstance().init(appid);

        if (!UniplayAdsApp.getInstance().isReadSdk()) {
            log(" oaid或imei 获取失败！不请求广告");
            return false;
        }

        // Returning true only means loadAd was posted; the result comes through mJmSplashListener.
        if ((!TextUtils.isEmpty(appid)) && (!TextUtils.isEmpty(pid)) && (ctx != null && !((Activity) ctx).isFinishing())) {

            ((Activity) ctx).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    loadAd(pid);
                }
            });

            return true;
        } else {
            return false;
        }
    }

    private void log(String msg) {
        // The tag is rebuilt from platId on each call, replacing the initial value.
        TAG = adPlatConfig.platId + " ------Uniplay Splash ";
        DAULogger.LogDByDebug(TAG + msg);
    }

}
