/*
 * Wraps a reward-video SDK in the DAUVideoAdapter contract. startRequestAd reads "appid,pid" from
 * adPlatConfig.adIdVals, checks a shared failure gate in TTAdManagerHolder, then posts loadAd to
 * the UI thread, which builds a loader and requests a preloaded slot. Load results arrive in
 * mRewardVideoAdListener, and success is reported from onRewardVideoCached, not
 * onRewardVideoAdLoad. That callback stores the ad, sets isloaded and attaches an interaction
 * listener that reports show, click, completion, playback error and close. isReward is cleared on
 * each show, set by onRewardVerify, and read one second after close.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.jh.config.DAUAdPlatDistribConfig;
import com.jh.config.DAUVideoConfig;
import com.jh.listenser.DAUVideoCoreListener;
import com.jh.utils.DAULogger;
import com.weltaria.common.BaseActivityHelper;

public class TTAdVideoAdapter extends DAUVideoAdapter {

    public final static int ADPLAT_ID = 635;
    public final static int ADPLAT_ID2 = 668;
    public final static int ADPLAT_ID3 = 669;
    /**
     * log() rebuilds TAG from adPlatConfig.platId on every call, so this initial value built from
     * ADPLAT_ID is replaced on first use.
     */
    private String TAG = ADPLAT_ID + "------TTAd Video ";
    private TTAdNative adNative;
    private TTRewardVideoAd mTTRewardVideoAd;
    /**
     * Set true only in onRewardVideoCached and cleared by startRequestAd and onFinishClearCache;
     * startShowAd shows nothing while it is false.
     */
    private boolean isloaded = false;
    private boolean isReward = false;
    /**
     * Request start time, used only to log how long caching took.
     */
    private long mTime;

    public TTAdVideoAdapter(Context ctx, DAUVideoConfig bean,
                            DAUAdPlatDistribConfig adPlatConfig,
                            DAUVideoCoreListener listener) {
        super(ctx, bean, adPlatConfig, listener);
    }

    @Override
    public boolean isLoaded() {
        return isloaded;
    }

    @Override
    public void onFinishClearCache() {

        isloaded = false;
        // Detaching both listeners keeps a previously cached ad from calling back into this
        // adapter after the cache is cleared.
        if (mTTRewardVideoAd != null) {
            mTTRewardVideoAd.setRewardAdInteractionListener(null);
            mTTRewardVideoAd.setDownloadListener(null);
        }

        if (mRewardVideoAdListener != null) {
            mRewardVideoAdListener = null;
        }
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

    @Override
    public boolean startRequestAd() {
        log("广告开始 adPlatConfig.platId : " + adPlatConfig.platId);
        isloaded = false;

        String spaceParam = adPlatConfig.adIdVals;
        // Expected format is "appid,pid": "5001,9002" gives appid "5001" and pid "9002", while
        // "5001," splits to one element because split drops trailing empty strings, so it is
        // rejected here.
        String[] spaces = spaceParam.split(",");
        if (spaces.length < 2) {

            return false;
        }

        String appid = spaces[0];
        String pid = spaces[1];


        log("appid : " + appid);
        log("pid : " + pid);

        // Catches a present but empty part, such as ",9002", which passes the length check with an
        // empty appid.
        if (TextUtils.isEmpty(appid) || TextUtils.isEmpty(pid)) {
            return false;
        }

        // Shared gate fed by onError through setFailCount; while it reports true, requests are
        // declined without touching the SDK.
        boolean isRequest = TTAdManagerHolder.getInstance().isFailRequest();

        if (isRequest) {
            return false;
        }

        // Recorded before the load is posted, so the cached log measures from the request to the
        // cache callback.
        mTime = System.currentTimeMillis();

        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadAd(appid, pid);
            }
        });

        return true;
    }

    private void loadAd(String appid, String pid) {
        adNative = null;
        // A fresh loader is created for the given appid on every load.
        adNative = TTAdManagerHolder.getInstance().createAdNative(ctx,appid);

        int doublePop = adPlatConfig.doublePop;
        log(" 二次弹窗：" + doublePop);

        adNative.loadRewardVideoAd(getAdSlot(pid,doublePop), mRewardVideoAdListener);
    }

    @Override
    public void startShowAd() {

        // When the activity is finishing, the show request is dropped without reporting any error.
        if (ctx != null && !((Activity) ctx).isFinishing()) {
            ((Activity) ctx).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Cleared before showing so a reward verified in an earlier show cannot be
                    // reported for this one.
                    isReward = false;
                    if (mTTRewardVideoAd != null && isloaded) {
                        mTTRewardVideoAd.showRewardVideoAd((Activity) ctx);
                    }
                }
            });
        }

    }

    /**
     * Builds a preload slot that accepts the full screen size in pixels, passes doublePop straight
     * through as the download type, and sets orientation 1 and an empty user id.
     */
    private AdSlot getAdSlot(String pid,int doublePop) {

        int w = BaseActivityHelper.getScreenWidth(ctx);
        int h = BaseActivityHelper.getScreenHeight(ctx);

        log(" screenWidth ： " + w);
        log(" screenHeight ： " + h);

        return new AdSlot.Builder()
                .setCodeId(pid)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(w, h)
                .setDownloadType(doublePop)
                .setAdLoadType(TTAdLoadType.PRELOAD)
                .setOrientation(1)
                .setUserID("")
                .build();
    }

    private void log(String msg) {
        TAG = adPlatConfig.platId + "------TTAd Video ";
        DAULogger.LogDByDebug(TAG + msg);
    }

    TTAdNative.RewardVideoAdListener mRewardVideoAdListener = new TTAdNative.RewardVideoAdListener() {
        @Override
        public void onError(int paramInt, String paramString) {
            // Errors arriving after the activity started finishing are neither counted nor
            // reported.
            if (ctx != null && !((Activity) ctx).isFinishing()) {
                // Error code -2 is excluded from the shared failure count; every other code
                // increments it.
                if(paramInt != -2) {
                    TTAdManagerHolder.getInstance().setFailCount();
                }
                String msg = "paramInt : " + paramInt + " paramString : " + paramString;
                log(" 请求失败 msg : " + msg);
                notifyRequestAdFail(msg);
            }
        }

        @Override
        public void onRewardVideoAdLoad(TTRewardVideoAd paramTTRewardVideoAd) {

            // Loading alone is not treated as success; the adapter waits for the cached callback
            // before reporting it.
            log(" ==onRewardVideoAdLoad == ");
        }


        @Override
        public void onRewardVideoCached(TTRewardVideoAd paramTTRewardVideoAd) {
            log(" onRewardVideoCached 视频缓存成功  : " + (System.currentTimeMillis() - mTime));
            if (ctx != null && !((Activity) ctx).isFinishing()) {
                mTTRewardVideoAd = paramTTRewardVideoAd;

                if (mTTRewardVideoAd == null) {
                    log(" mTTRewardVideoAd is null request failed");
                    notifyRequestAdFail(" request failed");
                    return;
                }
                // Set before notifyRequestAdSuccess so a listener that checks isLoaded during the
                // notification already sees true.
                isloaded = true;
                notifyRequestAdSuccess();
                if (mTTRewardVideoAd != null) {
                    mTTRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {

                        @Override
                        public void onAdShow() {
                            log(" 展示广告");
                            if (ctx != null && !((Activity) ctx).isFinishing()) {
                                notifyVideoStarted();
                            }
                        }

                        @Override
                        public void onAdVideoBarClick() {
                            log(" 点击广告");
                            if (ctx != null && !((Activity) ctx).isFinishing()) {
                                notifyClickAd();
                            }
                        }

                        @Override
                        public void onAdClose() {
                            log(" 关闭广告");


                            // new Handler() binds to the Looper of the thread delivering
                            // onAdClose, so that thread must have one.
                            Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // If onRewardVerify sets isReward within the one-second delay,
                                    // the reward is reported before the close.
                                    if (isReward) {
                                        notifyVideoRewarded("");
                                    }
                                    notifyCloseVideoAd();
                                }
                            }, 1000);

                        }

                        @Override
                        public void onVideoComplete() {
                            log(" 播完广告");
                            notifyVideoCompleted();
                        }

                        @Override
                        public void onVideoError() {
                            log(" onVideoError");
                            // Playback errors are reported with a fixed code of 0; the SDK gives
                            // no code here.
                            notifyShowAdError(0, "onVideoError");
                        }

                        @Override
                        public void onRewardVerify(boolean paramBoolean, int paramInt1, String paramString1, int paramInt2, String paramString2) {
                            log(" 视频奖励");
                            // Only records the reward; it is reported from the delayed close
                            // handler.
                            isReward = true;
                        }

                        @Override
                        public void onSkippedVideo() {
                            log(" onSkippedVideo");
                        }
                    });
                }
            }
        }

        @Override
        public void onRewardVideoCached() {
        }
    };


}
