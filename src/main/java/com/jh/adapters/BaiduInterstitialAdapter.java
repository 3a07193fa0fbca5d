/*
 * Adapts the Baidu mobads InterstitialAd to the DAU interstitial adapter contract. startRequestAd
 * parses the configured ids, runs the shared SDK setup, then creates and loads the ad on the UI
 * thread. The SDK callbacks in mInterstitialAdListener become load success or failure, show, click
 * and close notifications. startShowAd and onFinishClearCache also post to the UI thread and share
 * the interAd field. ctx is cast to Activity throughout, so it must be an Activity.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.baidu.mobads.InterstitialAd;
import com.baidu.mobads.InterstitialAdListener;
import com.jh.config.DAUAdPlatDistribConfig;
import com.jh.config.DAUInterstitialConfig;
import com.jh.listenser.DAUInterstitialCoreListener;
import com.jh.utils.DAULogger;

/**
 * 百度插屏
 */
public class BaiduInterstitialAdapter extends DAUVideoIntersAdapter  {
    public static final int ADPLAT_ID = 112;
    /**
     * Static, and log() overwrites it with the calling instance's platId, so every instance shares
     * whichever prefix was written last.
     */
    private static String TAG = "112------Baidu Interstitial ";

    /**
     * Created on the first request and reused by later ones until onFinishClearCache destroys it
     * and sets it to null, after which the next request builds a new one.
     */
    InterstitialAd interAd;
    public BaiduInterstitialAdapter(Context ctx, DAUInterstitialConfig adPlatConfig, DAUAdPlatDistribConfig adPlatDistribConfig, DAUInterstitialCoreListener listener) {
        super(ctx, adPlatConfig, adPlatDistribConfig, listener);
    }

    private void log(String msg) {
        TAG = adPlatConfig.platId + "------Baidu Interstitial ";
        DAULogger.LogDByDebug(TAG + msg);
    }

    /**
     * Load results are ignored once isTimeOut is set or the Activity is finishing, so a late
     * answer reports nothing after a timeout; show, click and close events are forwarded without
     * that check.
     */
    private InterstitialAdListener mInterstitialAdListener = new InterstitialAdListener() {
        @Override
        public void onAdReady() {
            if (isTimeOut || ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }

            log("onAdReady");

            notifyRequestAdSuccess();
        }

        @Override
        public void onAdFailed(String msg) {
            if (isTimeOut || ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }

            log("onAdFailed:" + msg);
            notifyRequestAdFail(msg);
        }

        @Override
        public void onAdPresent() {
            log("onAdPresent 展示广告");
            notifyShowAd();
        }

        @Override
        public void onAdDismissed() {
            log("onAdDismissed");
            notifyCloseAd();
        }

        @Override
        public void onAdClick(InterstitialAd arg0) {
            log("onAdClick");
            notifyClickAd();
        }
    };

    @Override
    public boolean isLoaded() {
        // False before the first request and after onFinishClearCache, because no ad object exists
        // then; otherwise the SDK's own readiness decides.
        if(interAd != null && interAd.isAdReady()){
            return true;
        }
        return false;
    }

    @Override
    public void onFinishClearCache() {
        // Destruction is posted to the UI thread, so it runs in order with the creation and show
        // runnables that are posted there.
        if (ctx == null) {
            return;
        }
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    log(" onFinishClearCache interAd : " + interAd);
                    if (interAd != null) {
                        interAd.destroy();
                        interAd = null;
                    }
                } catch (Exception e) {
                    log("onFinishClearCache e : " + e);
                    log("onFinishClearCache e : " + e.getMessage());
                }
            }
        });
    }

    @Override
    public void requestTimeOut() {
        log(" 请求超时");
        finish();
    }

    @Override
    public boolean startRequestAd() {
        log("---开启请求广告");
        // adIdVals holds "appid,pid": "A,B" gives appid A and pid B; "A," splits to one element
        // because trailing empty strings are dropped, so the request is refused; ",B" passes this
        // length check but fails the isEmpty check below.
        String[] keys = adPlatConfig.adIdVals.split(",");
        if (keys.length < 2) {
            return false;
        }

        String appid = keys[0];
        String pid = keys[1]; // 开发者申请的代码位id
        log("appid : " + appid);
        log(" pid : " + pid);

        if (TextUtils.isEmpty(appid) || TextUtils.isEmpty(pid)) {
            return false;
        }

        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }

        // The holder makes SDK setup a one-time step, so the appid from the first request that
        // reaches init is the one the process keeps.
        BaiduManagerHolder.getInstance().init(ctx, appid);
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // An existing ad object is reused, so a repeat request reloads it with the pid
                    // it was created with.
                    if (interAd == null) {
                        interAd = new InterstitialAd(ctx, pid);
                        interAd.setListener(mInterstitialAdListener);
                    }
                    interAd.loadAd();
                } catch (Exception e) {
                    log("startRequestAd e : " + e.getMessage());
                }
            }
        });

        // True only means loading was scheduled; the result arrives later through
        // mInterstitialAdListener.
        return true;
    }

    @Override
    public void startShowAd() {
        log("startShowAd");

        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }

        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // If the SDK no longer reports the ad as ready, nothing is shown and no
                    // notification is sent.
                    if (interAd.isAdReady()) {
                        interAd.showAd((Activity) ctx);
                    }
                } catch (Exception e) {
                    log("startShowAd e : " + e.getMessage());
                }
            }
        });
    }
}
