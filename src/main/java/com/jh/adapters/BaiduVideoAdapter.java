/*
 * Wraps the SDK's RewardVideoAd in the DAUVideoAdapter contract. startRequestAd reads an
 * "appid,pid" pair from the platform config, initialises the shared BaiduManagerHolder, then
 * builds and loads the ad on the UI thread. The single listener field turns SDK callbacks into the
 * base class's notify calls. The isloaded flag is set only when the video download succeeds, and
 * isPlayComplete decides whether closing the ad also grants a reward; startRequestAd resets both.
 * ctx is cast to Activity throughout, so it must be one.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.baidu.mobads.rewardvideo.RewardVideoAd;
import com.jh.config.DAUAdPlatDistribConfig;
import com.jh.config.DAUVideoConfig;
import com.jh.listenser.DAUVideoCoreListener;
import com.jh.utils.DAULogger;

public class BaiduVideoAdapter extends DAUVideoAdapter {

    public static final int ADPLAT_ID = 112;
    private static String TAG = ADPLAT_ID + "------Baidu Video ";

    private boolean isloaded = false;
    private RewardVideoAd mRewardVideoAd;

    private boolean isPlayComplete = false;
    private long mTime;

    public BaiduVideoAdapter(Context ctx, DAUVideoConfig adzConfig, DAUAdPlatDistribConfig adPlatConfig,
                             DAUVideoCoreListener videoListener) {
        super(ctx, adzConfig, adPlatConfig, videoListener);
    }

    private void log(String msg) {
        // The tag is rebuilt from the configured platId on every call, so log lines carry that id
        // rather than the constant 112.
        TAG = adPlatConfig.platId + "------Baidu Video ";
        DAULogger.LogDByDebug( TAG + msg);
    }

    @Override
    public boolean isLoaded() {
        // Both checks must hold: the adapter's own flag, set in onVideoDownloadSuccess, and the
        // SDK's readiness for the current ad.
        return isloaded && mRewardVideoAd.isReady();
    }

    @Override
    public void onFinishClearCache() {
        // Clearing the ad reference makes the next startRequestAd construct a fresh RewardVideoAd
        // instead of reusing this one.
        isloaded = false;
        if (mRewardVideoAd != null) {
            mRewardVideoAd = null;
        }

        if (mRewardVideoAdListener != null) {
            mRewardVideoAdListener = null;
        }
    }

    @Override
    public void onPause() {
        log("onPause");
        if (mRewardVideoAd != null) {
            mRewardVideoAd.pause();
        }
    }

    @Override
    public void onResume() {
        log("onResume");
        if (mRewardVideoAd != null) {
            mRewardVideoAd.resume();
        }
    }

    @Override
    public boolean startRequestAd() {

        log("广告开始");
        // Reset before any early return so a failed or new request never reports an earlier ad as
        // loaded or completed.
        isloaded = false;
        isPlayComplete = false;
        String adIdValue = adPlatConfig.adIdVals;
        // For "123,456", appid is "123" and pid is "456"; "123" alone gives one element and the
        // request is refused; entries after the second are ignored.
        String[] sp = adIdValue.split(",");
        if (sp.length < 2) {
            return false;
        }
        final String appid = sp[0];
        final String pid = sp[1];
        log("appid : " + appid);
        log("pid : " + pid);

        if (TextUtils.isEmpty(appid) || TextUtils.isEmpty(pid)) {
            return false;
        }

        // The SDK is initialised with the app id before any ad object is created on the UI thread
        // below.
        BaiduManagerHolder.getInstance().init(ctx, appid);

        mTime = System.currentTimeMillis();
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // An existing ad object is reused across requests; only the first request, or one
                // after onFinishClearCache, creates a new one.
                if (mRewardVideoAd == null) {
                    mRewardVideoAd = new RewardVideoAd((Activity) ctx, pid, mRewardVideoAdListener);
                }

                // 开发者可通过该接口主动加载广告
                mRewardVideoAd.load();
            }
        });

        // True only means the load was started; success or failure arrives later through the
        // listener.
        return true;
    }

    @Override
    public void startShowAd() {
        // Nothing is shown if the activity is finishing or the SDK does not report the ad ready;
        // no failure is notified in that case.
        if(ctx != null && !((Activity) ctx).isFinishing()){
            ((Activity) ctx).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    log("video is ready:" + (mRewardVideoAd != null && mRewardVideoAd.isReady()));
                    if (mRewardVideoAd != null) {
                        if (mRewardVideoAd.isReady()) {
                            mRewardVideoAd.show();
                        }
                    }
                }
            });
        }
    }

    @Override
    public void requestTimeOut() {
    }

    RewardVideoAd.RewardVideoAdListener mRewardVideoAdListener = new RewardVideoAd.RewardVideoAdListener() {

        @Override
        public void onAdShow() {
            log(" 展示广告");
            if(ctx != null && !((Activity) ctx).isFinishing()){
                notifyVideoStarted();
            }
        }

        @Override
        public void onAdClose(float paramFloat) {
            log(" 关闭广告");
            // The reward is notified only if playCompletion ran before the close; the close itself
            // is always notified.
            if(isPlayComplete){
                notifyVideoRewarded("");
            }
            notifyCloseVideoAd();
        }

        @Override
        public void onAdFailed(String paramString) {
            // Load failures are forwarded only while the activity is still alive, so a closing
            // screen gets no failure callback.
            if(ctx != null && !((Activity) ctx).isFinishing()){
                String msg = " paramString : " + paramString;
                log(" 请求失败 msg : " + msg);
                notifyRequestAdFail(msg);
            }

        }

        @Override
        public void onAdClick() {
            log(" 点击广告");
            notifyClickAd();
        }

        /**
         * 视频请求与缓存完成
         */
        @Override
        public void onVideoDownloadSuccess() {

            if(ctx != null && !((Activity) ctx).isFinishing()){
                log(" onVideoDownloadSuccess 请求成功  : " + (System.currentTimeMillis() - mTime));
                notifyRequestAdSuccess();
                // The loaded flag is raised after the success notification, and only while the
                // activity is alive.
                isloaded = true;
            }
        }

        @Override
        public void onVideoDownloadFailed() {

            if(ctx != null && !((Activity) ctx).isFinishing()){
                log(" onVideoDownloadFailed");
                notifyRequestAdFail("onVideoDownloadFailed");
            }

        }

        @Override
        public void playCompletion() {
            log(" playCompletion");
            // Recorded here so that onAdClose can decide on the reward.
            isPlayComplete = true;

            notifyVideoCompleted();
        }

    };

}
