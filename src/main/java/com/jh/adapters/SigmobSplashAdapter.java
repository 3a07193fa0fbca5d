/*
 * Connects the Sigmob splash SDK to the DAU splash adapter base. startRequestAd splits
 * adPlatConfig.adIdVals into app id, app key and placement id, and refuses short or empty configs
 * and a missing or finishing Activity. It then initialises the SDK through SigmobAdSdkManager and,
 * on the UI thread, builds one splash ad that loads and shows into rootView. The result arrives
 * later through splashADListener, which maps each SDK callback to a base-class notify call.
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
import com.weltaria.common.UserApp;
import com.sigmob.windad.Splash.WindSplashAD;
import com.sigmob.windad.Splash.WindSplashADListener;
import com.sigmob.windad.Splash.WindSplashAdRequest;
import com.sigmob.windad.WindAdError;

public class SigmobSplashAdapter extends DAUSplashAdapter {
    // 广告平台id
    public final static int ADPLAT_ID = 692;
    /**
     * Prefix for every message written by log, so this adapter's debug lines can be picked out.
     */
    private String TAG = 692 + "------Sigmob Splash ";
    private WindSplashAD splashAD;
    private long mTime;
    private String mPid;
    private WindSplashAdRequest splashAdRequest;

    public SigmobSplashAdapter(ViewGroup viewGroup, Context ctx, DAUSplashConfig adsConfig, DAUAdPlatDistribConfig platconfig, DAUSplashCoreListener listener) {
        super(viewGroup, ctx, adsConfig, platconfig, listener);
    }


    /**
     * 请求广告，需要在这里判断广告id等配置的合法性
     */
    @Override
    public boolean startRequestAd() {

        log("广告开始" + adPlatConfig.adIdVals);
        // Fields are read by position: "a,b,c" gives appid a, appKey b and mPid c, and a fourth
        // field is ignored. String.split drops trailing empty strings, so "a,b," yields only two
        // fields and the request is refused here with false.
        String[] spIds = adPlatConfig.adIdVals.split(",");
        if (spIds.length < 3) {
            return false;
        }
        // 解析广告id
        String appid = spIds[0];
        String appKey = spIds[1];
        mPid = spIds[2];
        log("appid : " + appid);
        log("appkey : " + appKey);
        log("mPid : " + mPid);

        if (TextUtils.isEmpty(appid)
                || TextUtils.isEmpty(appKey)
                || TextUtils.isEmpty(mPid)) { // 这里判断一些appid等参数是否有效
            return false;
        }
        // ctx is cast to Activity here and in the callbacks, so the adapter only works with an
        // Activity context; a finishing Activity refuses the request before the SDK is
        // initialised.
        if (null == ctx || ((Activity) ctx).isFinishing()) {
            return false;
        }

        SigmobAdSdkManager.getInstance().initSDK(UserApp.curApp(), appid, appKey);
        mTime = System.currentTimeMillis();

        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // This runs on the UI thread after startRequestAd has already returned true, so
                // the outcome reaches the caller only through splashADListener. The ad is built
                // only while splashAdRequest is null, so a later call on the same adapter creates
                // no second ad.
                if (splashAdRequest == null) {
                    splashAdRequest = new WindSplashAdRequest(mPid, "", null);
                    splashAdRequest.setDisableAutoHideAd(true);
                    splashAdRequest.setFetchDelay(3);

                    splashAD = new WindSplashAD(((Activity) ctx), splashAdRequest, splashADListener);

                    // Without a rootView the ad object is created but no load is started.
                    if (rootView != null) {
                        // 请求并展示广告
                        splashAD.loadAdAndShow(rootView);
                    }

                }

            }
        });

        return true;
    }

    WindSplashADListener splashADListener = new WindSplashADListener() {

        @Override
        public void onSplashAdClicked() {
            log(" onSplashAdClicked 点击广告 ");
            notifyClickAd();
        }

        @Override
        public void onSplashAdFailToLoad(WindAdError windAdError, String s) {
            log(" onSplashAdFailToLoad msg : " + windAdError.getMessage() + " code " + windAdError.getErrorCode());
            notifyRequestAdFail(" onSplashAdFailToLoad msg : " + windAdError.getMessage() + " code " + windAdError.getErrorCode());
        }

        @Override
        public void onSplashAdSuccessLoad() {
            // A success that arrives after isTimeOut has been set, or while the Activity is
            // finishing, is dropped with no notify call.
            if (isTimeOut || null == ctx || ((Activity) ctx).isFinishing()) {
                return;
            }

            log(" onSplashAdSuccessLoad 加载成功 ");
            notifyRequestAdSuccess();
        }

        @Override
        public void onSplashAdSuccessPresent() {
            if (null == ctx || ((Activity) ctx).isFinishing()) {
                return;
            }
            log(" onSplashAdSuccessPresent 展示广告");
            notifyShowAd();
        }

        @Override
        public void onSplashClosed() {
            log(" onSplashClosed 关闭广告 ");
            notifyCloseAd();
        }
    };

    /**
     * 请求超时
     */
    @Override
    public void requestTimeOut() {
        // On timeout the adapter is ended through the base class's finish().
        log(" requestTimeOut");
        finish();
    }

    @Override
    public void onFinishClearCache() {
        log(" onFinishClearCache");
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }


    private void log(String msg) {
        DAULogger.LogDByDebug(TAG + msg);
    }
}
