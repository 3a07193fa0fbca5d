/*
 * Connects the Sigmob rewarded video SDK to the DAU video adapter base. startRequestAd checks the
 * comma-separated app id, app key and placement id, and initialises the SDK. On the UI thread it
 * then either builds the request and ad object on first use or reuses them, loading again only
 * when no ad is ready. mWindRewardedVideoAdListener turns SDK callbacks into base-class notify
 * calls, startShowAd shows a ready ad on the UI thread, and isLoaded asks the SDK object directly.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.jh.config.DAUAdPlatDistribConfig;
import com.jh.config.DAUVideoConfig;
import com.jh.listenser.DAUVideoCoreListener;
import com.jh.utils.DAULogger;
import com.weltaria.common.UserApp;
import com.sigmob.windad.WindAdError;
import com.sigmob.windad.rewardedVideo.WindRewardAdRequest;
import com.sigmob.windad.rewardedVideo.WindRewardInfo;
import com.sigmob.windad.rewardedVideo.WindRewardedVideoAd;
import com.sigmob.windad.rewardedVideo.WindRewardedVideoAdListener;

import java.util.HashMap;

public class SigmobVideoAdapter extends DAUVideoAdapter {
    // 广告平台id
    public final static int ADPLAT_ID = 692;
    private String TAG = 692 + "------Sigmob Video ";
    private String mPid;
    private long mTime;
    private WindRewardAdRequest rewardAdRequest;
    private WindRewardedVideoAd windRewardedVideoAd;
    /**
     * Reset to false by each startRequestAd and set by the first onVideoAdPlayStart, so
     * notifyVideoStarted fires at most once per request even if play start is reported again.
     */
    private boolean isShow = false;

    public SigmobVideoAdapter(Context ctx, DAUVideoConfig adsConfig,
                              DAUAdPlatDistribConfig platconfig,
                              DAUVideoCoreListener listener) {
        super(ctx, adsConfig, platconfig, listener);
    }


    /**
     * 请求广告，需要在这里判断广告id等配置的合法性
     */
    @Override
    public boolean startRequestAd() {
        isShow = false;
        log("广告开始" + adPlatConfig.adIdVals + " platId " + adPlatConfig.platId + " SigmobVideoAdapter " + this);
        // Fields are read by position: app id, app key, placement id. "a,b,c" passes, while "a,b"
        // or "a,b," gives fewer than three fields (split drops trailing empty strings) and returns
        // false.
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
        // ctx must be an Activity, since it is cast for every SDK call; a finishing Activity
        // refuses the request.
        if (null == ctx || ((Activity) ctx).isFinishing()) {

            return false;
        }

        SigmobAdSdkManager.getInstance().initSDK(UserApp.curApp(), appid, appKey);
        // Start time of the request; onVideoAdLoadSuccess logs the elapsed milliseconds against
        // it.
        mTime = System.currentTimeMillis();
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                log("rewardAdRequest " + rewardAdRequest + " windRewardedVideoAd " + windRewardedVideoAd);
                // The first request builds the request and ad objects. Later requests reuse them,
                // point the request at the newest placement id and load again only when no ad is
                // ready. When one is already ready, no load is started and no load callback
                // follows from this call; isLoaded reports the ready ad instead.
                if (rewardAdRequest == null || windRewardedVideoAd == null) {
                    rewardAdRequest = new WindRewardAdRequest(mPid, "", null);

                    windRewardedVideoAd = new WindRewardedVideoAd((Activity) ctx, rewardAdRequest);

                    // The listener is attached before loadAd so the load's callbacks reach it.
                    windRewardedVideoAd.setWindRewardedVideoAdListener(mWindRewardedVideoAdListener);
                    // 拉取广告
                    windRewardedVideoAd.loadAd();
                } else {
                    rewardAdRequest.setPlacementId(mPid);
                    log("isReady " + windRewardedVideoAd.isReady());
                    if (!windRewardedVideoAd.isReady()) {
                        windRewardedVideoAd.loadAd();
                    }
                }

            }
        });
        return true;
    }

    WindRewardedVideoAdListener mWindRewardedVideoAdListener = new WindRewardedVideoAdListener() {
        @Override
        public void onVideoAdLoadSuccess(final String placementId) {
            //Successfully pull the ad and run the following code
            if (null == ctx || ((Activity) ctx).isFinishing()) {
                return;
            }
            log(" onVideoAdLoadSuccess 缓存成功  : " + (System.currentTimeMillis() - mTime));
            notifyRequestAdSuccess();
        }

        @Override
        public void onVideoAdPreLoadSuccess(String placementId) {
            //Preloaded ad success
            log(" ==onVideoAdPreLoadSuccess pid== " + placementId);
        }

        @Override
        public void onVideoAdPreLoadFail(String placementId) {
            //Pre-load ad request failed, run the following code

            log(" onVideoAdPreLoadFail pid : " + placementId);
            // A preload failure is reported to the base class as a failed request.
            notifyRequestAdFail("onVideoAdPreLoadFail");
        }

        @Override
        public void onVideoAdLoadError(WindAdError windAdError, String placementId) {
            //Pull ad request failed, run the following code

            if (null == ctx || ((Activity) ctx).isFinishing()) {
                return;
            }
            String msg = " windAdError : " + windAdError + " placementId : " + placementId;
            log(" 请求失败 msg : " + msg);
            notifyRequestAdFail(msg);
        }

        @Override
        public void onVideoAdPlayStart(String placementId) {
            //Ad start playing, run the following code

            log(" onVideoAdPlayStart 展示广告");
            if (null == ctx || ((Activity) ctx).isFinishing()) {
                return;
            }

            if (!isShow) {
                notifyVideoStarted();
                isShow = true;
            }

        }

        @Override
        public void onVideoAdPlayEnd(String placementId) {
            //Ad playback is complete, run the following code
            log(" onVideoAdPlayEnd pid 播放完成: " + placementId);
            // Completion is reported whenever the SDK ends playback, with no Activity check; the
            // reward is decided separately on close.
            notifyVideoCompleted();
        }

        @Override
        public void onVideoAdPlayError(WindAdError windAdError, String placementId) {
            //Ad playback failed, run the following code

            if (null == ctx || ((Activity) ctx).isFinishing()) {
                return;
            }
            String msg = " windAdError : " + windAdError + " placementId : " + placementId;
            log(" onVideoAdPlayError msg 播放异常 : " + msg);
            // A playback error is reported and then followed by a close, so the caller sees the
            // video end either way.
            notifyShowAdError(windAdError.getErrorCode(), windAdError.getMessage() + "");
            notifyCloseVideoAd();
        }

        @Override
        public void onVideoAdClicked(String placementId) {
            log(" onVideoAdClicked 点击广告 ");
            notifyClickAd();

        }

        @Override
        public void onVideoAdClosed(WindRewardInfo windRewardInfo, String placementId) {
            //Ad closed, run the following code

            log(" onVideoAdClosed 关闭广告");
            // The reward is granted only when the SDK marks the view as complete; the close is
            // reported in every case.
            if (windRewardInfo.isComplete()) {
                notifyVideoRewarded("");
            }
            notifyCloseVideoAd();

        }

    };


    @Override
    public void onFinishClearCache() {
        log(" onFinishClearCache");
    }

    /**
     * 返回false，不能播放
     */
    @Override
    public boolean isLoaded() {
        // This is false until the first request has built the ad object.
        if (windRewardedVideoAd != null) {
            return windRewardedVideoAd.isReady();
        }
        return false;
    }

    /**
     * 展示广告
     */
    @Override
    public void startShowAd() {
        // 开始播放
        log(" 展示广告");
        if (null == ctx || ((Activity) ctx).isFinishing()) {
            return;
        }
        ((Activity) ctx).runOnUiThread(new Runnable() {

            @Override
            public void run() {

                try {
                    // Readiness is checked again on the UI thread; when no ad is ready the call
                    // only logs and notifies nothing.
                    if (isLoaded()) {
                        //Display ad, run the following code

                        HashMap<String, String> options = new HashMap<>();
                        // Extra options passed to show, here a fixed ad scene key and value.
                        options.put("ad_scene", "menu_1");

                        windRewardedVideoAd.show((Activity) ctx, options);
                    } else {
                        log("Ad not Ready ");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    log("Exception error" + e.getMessage());
                }


            }
        });
    }

    @Override
    public void onPause() {

    }


    @Override
    public void onResume() {

    }


    @Override
    public void requestTimeOut() {

    }


    private void log(String msg) {
        DAULogger.LogDByDebug(TAG + msg);
    }

}
