/*
 * Connects the Sigmob interstitial SDK to the DAU video interstitial adapter base. startRequestAd
 * checks the comma-separated app id, app key and placement id, and initialises the SDK. On the UI
 * thread it then builds the request and ad object on first use or reuses them, loading again only
 * when no ad is ready. mWindInterstitialAdListener maps SDK callbacks to base-class notify calls,
 * and startShowAd shows a ready ad on the UI thread. isClose, reset by each request and set by the
 * first close callback, limits the close notification to one per request.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.jh.config.DAUAdPlatDistribConfig;
import com.jh.config.DAUInterstitialConfig;
import com.jh.listenser.DAUInterstitialCoreListener;
import com.jh.utils.DAULogger;
import com.weltaria.common.UserApp;
import com.sigmob.windad.WindAdError;
import com.sigmob.windad.interstitial.WindInterstitialAd;
import com.sigmob.windad.interstitial.WindInterstitialAdListener;
import com.sigmob.windad.interstitial.WindInterstitialAdRequest;

import java.util.HashMap;

public class SigmobVideoInterstitialAdapter extends DAUVideoIntersAdapter {
    // 广告平台id
    public final static int ADPLAT_ID = 692;
    private String TAG = 692 + "------Sigmob Video Inters ";
    private String mPid;
    private long mTime;
    private WindInterstitialAdRequest interstitialAdRequest;
    private WindInterstitialAd windInterstitialAd;
    private boolean isClose = false;


    public SigmobVideoInterstitialAdapter(Context ctx, DAUInterstitialConfig adsConfig, DAUAdPlatDistribConfig platconfig, DAUInterstitialCoreListener listener) {
        super(ctx, adsConfig, platconfig, listener);
    }


    /**
     * 请求广告，需要在这里判断广告id等配置的合法性
     */
    @Override
    public boolean startRequestAd() {
        log("广告开始" + " " + adPlatConfig.adIdVals + " SigmobVideoInterstitialAdapter " + this);
        isClose = false;
        // Fields are read by position: "a,b,c" gives app id a, app key b and placement id c. "a,b"
        // or "a,b," returns false, because split drops trailing empty strings.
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

        // An empty field, as in "a,,c", passes the length check but fails here.
        if (TextUtils.isEmpty(appid)
                || TextUtils.isEmpty(appKey)
                || TextUtils.isEmpty(mPid)) { // 这里判断一些appid等参数是否有效
            return false;
        }
        // ctx is cast to Activity for every SDK call; a finishing Activity refuses the request
        // before the SDK is initialised.
        if (null == ctx || ((Activity) ctx).isFinishing()) {

            return false;
        }

        SigmobAdSdkManager.getInstance().initSDK(UserApp.curApp(), appid, appKey);
        // Request start time; onInterstitialAdLoadSuccess logs the elapsed milliseconds from it.
        mTime = System.currentTimeMillis();
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                log("interstitialAdRequest " + interstitialAdRequest + " windInterstitialAd " + windInterstitialAd);
                // Later requests reuse the first ad object and point the request at the newest
                // placement id. If an ad is already ready, no load starts and no load callback
                // follows from this call.
                if (interstitialAdRequest == null || windInterstitialAd == null) {
                    interstitialAdRequest = new WindInterstitialAdRequest(mPid, "", null);

                    windInterstitialAd = new WindInterstitialAd((Activity) ctx, interstitialAdRequest);

                    // The listener is attached before loadAd so the load callbacks reach this
                    // adapter.
                    windInterstitialAd.setWindInterstitialAdListener(mWindInterstitialAdListener);
                    // 拉取广告
                    windInterstitialAd.loadAd();
                } else {
                    interstitialAdRequest.setPlacementId(mPid);
                    log("isReady " + windInterstitialAd.isReady());
                    if (!windInterstitialAd.isReady()) {
                        windInterstitialAd.loadAd();
                    }
                }

            }
        });
        return true;
    }

    WindInterstitialAdListener mWindInterstitialAdListener = new WindInterstitialAdListener() {
        @Override
        public void onInterstitialAdLoadSuccess(String placementId) {
            //Successfully pull the ad and run the following code
            log(" onInterstitialAdLoadSuccess placementId 加载成功 : " + placementId + " time " + (System.currentTimeMillis() - mTime));
            // The load time is logged first; success is only reported while the Activity is alive.
            if (null == ctx || ((Activity) ctx).isFinishing()) {
                return;
            }
            notifyRequestAdSuccess();
        }

        @Override
        public void onInterstitialAdPreLoadSuccess(String placementId) {
            //Preloaded ad success
            log("== onInterstitialAdPreLoadSuccess placementId ==" + placementId);
        }

        @Override
        public void onInterstitialAdPreLoadFail(String placementId) {
            //Preloaded ad failed
            log(" ==onInterstitialAdPreLoadFail placementId==" + placementId);
        }

        @Override
        public void onInterstitialAdLoadError(WindAdError windAdError, String placementId) {
            //Pull ad request failed, run the following code

            String msg = " windAdError : " + windAdError + " placementId : " + placementId;
            log(" onInterstitialAdLoadError 加载失败 : " + msg);
            if (null == ctx || ((Activity) ctx).isFinishing()) {
                return;
            }

            notifyRequestAdFail(msg);
        }

        @Override
        public void onInterstitialAdPlayStart(String placementId) {
            //Ad start playing, run the following code

            log(" onInterstitialAdPlayStart placementId 展示广告 : " + placementId);
            log(" 展示广告");
            if (null == ctx || ((Activity) ctx).isFinishing()) {
                return;
            }
            notifyShowAd();

        }

        @Override
        public void onInterstitialAdPlayEnd(String placementId) {
            //Ad playback is complete, run the following code

            log(" onInterstitialAdPlayEnd placementId 播放完成 : " + placementId);
        }

        @Override
        public void onInterstitialAdPlayError(WindAdError windAdError, String placementId) {
            //Ad playback failed, run the following code

            String msg = " windAdError : " + windAdError + " placementId : " + placementId;
            log(" onInterstitialAdPlayError 播放失败  " + msg);

            // A playback error is reported without an Activity check and without a close
            // notification.
            notifyShowAdError(windAdError.getErrorCode(), windAdError.getMessage() + "");
        }

        @Override
        public void onInterstitialAdClicked(String placementId) {
            log(" onInterstitialAdClicked placementId 点击广告 : " + placementId);
            notifyClickAd();


        }

        @Override
        public void onInterstitialAdClosed(String placementId) {
            log(" onInterstitialAdClosed placementId 关闭广告: " + placementId);
            // A repeated close callback for the same request returns here, so notifyCloseAd runs
            // at most once until startRequestAd resets isClose.
            if (isClose) {
                return;
            }
            isClose = true;
            notifyCloseAd();

        }

    };


    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");
    }

    /**
     * 请求超时
     */
    @Override
    public void requestTimeOut() {
        log("requestTimeOut");
        // On timeout the adapter is ended through the base class's finish().
        finish();
    }


    /**
     * 返回false，不能播放
     */
    @Override
    public boolean isLoaded() {
        // This is false until the first request has built the ad object; after that, readiness
        // comes from the SDK.
        if (windInterstitialAd != null) {
            return windInterstitialAd.isReady();
        }
        return false;
    }


    /**
     * 展示广告
     */
    @Override
    public void startShowAd() {
        // 开始播放
        log(" startShowAd 展示广告 ");
        if (null == ctx || ((Activity) ctx).isFinishing()) {
            return;
        }
        ((Activity) ctx).runOnUiThread(new Runnable() {

            @Override
            public void run() {

                try {
                    // Readiness is rechecked on the UI thread; when no ad is ready the placement
                    // id is logged and nothing is notified.
                    if (isLoaded()) {
                        //Display ad, run the following code

                        HashMap<String, String> options = new HashMap<>();
                        options.put("ad_scene", "menu_1");

                        windInterstitialAd.show((Activity) ctx, options);
                    } else {
                        log("Ad not Ready " + "[ " + interstitialAdRequest.getPlacementId() + " ]");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    log("Exception error" + e.getMessage());
                }


            }
        });
    }


    private void log(String msg) {
        DAULogger.LogDByDebug(TAG + msg);
    }
}
