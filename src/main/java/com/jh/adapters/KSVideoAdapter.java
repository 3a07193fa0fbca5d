/*
 * Requests and shows a KsAdSDK rewarded video for the DAU video framework. startRequestAd reads
 * "appid,pid" from adPlatConfig.adIdVals, initialises the SDK through KSAdApp, builds one KsScene,
 * and asks the load manager to load into rewardVideoAdListener. On load, that listener keeps the
 * first ad and attaches an interaction listener that forwards play, reward, click and close events
 * to the notify methods. isLoaded needs the stored ad, its isAdEnable result and the isloaded flag
 * together. startShowAd posts the show to the UI thread.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.jh.config.DAUAdPlatDistribConfig;
import com.jh.config.DAUVideoConfig;
import com.jh.listenser.DAUVideoCoreListener;
import com.jh.utils.DAULogger;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsScene;
import com.weltaria.common.UserApp;
import com.weltaria.common.utils.CommonUtil;

import java.util.List;

/**
 * 激励视频广告展示
 * screen_orientation：1 为竖屏   2：横屏
 */
public class KSVideoAdapter extends DAUVideoAdapter {

    // 广告的id
    public static final int ADPLAT_ID = 711;
    /**
     * log() rebuilds this from adPlatConfig.platId before every print, so the prefix follows the
     * configured plat id rather than ADPLAT_ID.
     */
    private static String TAG = ADPLAT_ID + "------KS Video ";

    /**
     * Ad from the latest successful load; cleared when a new request starts and in
     * onFinishClearCache.
     */
    private KsRewardVideoAd mRewardVideoAd;

    /**
     * Set true only in onRewardVideoAdLoad; cleared on request start, load error, page dismiss and
     * cache clear.
     */
    private boolean isloaded = false;
    /**
     * Built on the first request and reused, so its pid and orientation come from that first
     * request.
     */
    private KsScene scene;

    public KSVideoAdapter(Context context, DAUVideoConfig adsVideoConfig, DAUAdPlatDistribConfig adsDistributeConfig, DAUVideoCoreListener listener) {
        super(context, adsVideoConfig, adsDistributeConfig, listener);
    }

    /**
     * Request start time in milliseconds, used only to log load latency.
     */
    private long mTime;
    private int screenOrientation = 1;

    KsLoadManager.RewardVideoAdListener rewardVideoAdListener = new KsLoadManager.RewardVideoAdListener() {
        @Override
        public void onError(int paramCode, String paramString) {
            // Results that arrive after the Activity is finishing are dropped without any notify
            // call.
            if(ctx == null || ((Activity) ctx).isFinishing()){
                return;
            }
            String msg = "paramCode : " + paramCode + " paramString : " + paramString;
            log(" 激励视频广告请求失败 msg : " + msg);
            notifyRequestAdFail(msg);
            isloaded = false;
        }

        @Override
        public void onRequestResult(int i) {
            log(" ==onRequestResult== : " + i );
        }

        @Override
        public void onRewardVideoAdLoad(@Nullable List<KsRewardVideoAd> adList) {
            if(ctx == null || ((Activity) ctx).isFinishing()){
                return;
            }
            // An empty or null list returns before any success or failure is reported.
            if (adList == null || adList.size() <= 0) {
                return;
            }
            // Only the first ad is kept; any others in the list are ignored.
            mRewardVideoAd = adList.get(0);

            // Elapsed time since startRequestAd, e.g. mTime 1000 and load at 1350 logs 350.
            log(" onRewardVideoAdLoad 请求成功  : "+(System.currentTimeMillis() - mTime));

            isloaded = true;
            log("视频是否缓存成功："+ mRewardVideoAd.isAdEnable());
            // Attached before notifyRequestAdSuccess, so the ad already forwards events when the
            // framework learns it can show.
            mRewardVideoAd.setRewardAdInteractionListener(new KsRewardVideoAd.RewardAdInteractionListener() {
                @Override
                public void onPageDismiss() {
                    log(" 关闭广告");
                    notifyCloseVideoAd();
                    isloaded = false;
                }

                @Override
                public void onVideoPlayError(int i, int i1) {
                    log(" 激励视频广告播放出错");
                    // A play error is reported as started, then show error, then close, so the
                    // framework still sees a complete start-to-close sequence; codes (3, 7) give
                    // notifyShowAdError(3, "7").
                    notifyVideoStarted();
                    notifyShowAdError(i, i1 + "");
                    notifyCloseVideoAd();
                }

                @Override
                public void onVideoPlayEnd() {
                    log(" onVideoComplete");
                    notifyVideoCompleted();

                }

                @Override
                public void onVideoPlayStart() {
                    log(" 播放开始");
                    if(ctx == null || ((Activity) ctx).isFinishing()){
                        return;
                    }
                    notifyVideoStarted();
                }

                @Override
                public void onVideoSkipToEnd(long l) {

                }

                @Override
                public void onRewardVerify() {
                    log(" onReward");
                    // The reward is reported with an empty string argument.
                    notifyVideoRewarded("");
                }

                @Override
                public void onRewardStepVerify(int i, int i1) {

                }

                @Override
                public void onAdClicked() {
                    log(" 点击广告");
                    notifyClickAd();
                }
            });
            notifyRequestAdSuccess();
        }
    };

    private void log(String msg) {
        TAG = adPlatConfig.platId + "------KS Video ";
        DAULogger.LogDByDebug(TAG + msg);
    }

    @Override
    public boolean isLoaded() {
        // All three must hold; an ad whose isAdEnable turns false reads as not loaded even though
        // isloaded is still true.
        return mRewardVideoAd!=null && mRewardVideoAd.isAdEnable()&&isloaded;
    }

    @Override
    public void onFinishClearCache() {
        isloaded = false;
        if (mRewardVideoAd != null){
            mRewardVideoAd = null;
        }
    }

    @Override
    public void requestTimeOut() {
        log("requestTimeOut");
        finish();
    }

    @Override
    public boolean startRequestAd() {
        log("广告开始");
        isloaded = false;
        // Expects "appid,pid", e.g. "123,456" gives appid "123" and pid "456"; "123" alone returns
        // false.
        String[] idvals = adPlatConfig.adIdVals.split(",");
        if(idvals.length < 2){
            return false;
        }
        String appid = idvals[0];
        String pid = idvals[1];
        log("appid : "+appid);
        log("pid : "+pid);
        // ",456" splits into an empty appid and is rejected here.
        if(TextUtils.isEmpty(appid) || TextUtils.isEmpty(pid)) {
            return false;
        }
        mTime = System.currentTimeMillis();
        // mTime is already set, so a rejected call still moves the latency start point.
        if(ctx == null || ((Activity) ctx).isFinishing()){
            return false;
        }

        if (mRewardVideoAd != null){
            mRewardVideoAd = null;
        }
        // Called on every request; KSAdApp is a shared singleton.
        KSAdApp.getInstance().initSDK(ctx, appid);
        if (scene == null) { // 全局只创建一个KsScene实例即可多次使用
            // Portrait when height exceeds width, e.g. 1920×1080 gives 1; a square screen gives 2.
            if (CommonUtil.getScreenHeight(UserApp.curApp()) > CommonUtil.getScreenWidth(UserApp.curApp())) { // 竖屏就用1，横屏用2
                screenOrientation = 1;
            } else {
                screenOrientation = 2;
            }
            // A non-numeric pid makes Long.parseLong throw NumberFormatException out of this
            // method.
            scene = new KsScene.Builder(Long.parseLong(pid)).screenOrientation(screenOrientation).build();
        }
        if (KsAdSDK.getLoadManager() == null) {
            return false;
        }
        KsAdSDK.getLoadManager().loadRewardVideoAd(scene, rewardVideoAdListener);

        // True only means the load was issued; the result arrives through rewardVideoAdListener.
        return true;
    }

    @Override
    public void startShowAd() {
        if(ctx == null || ((Activity) ctx).isFinishing()){
            return;
        }
        ((Activity) ctx).runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // Rechecked on the UI thread because the ad can be cleared between the call and
                // the run.
                if (mRewardVideoAd != null && mRewardVideoAd.isAdEnable()) {
                    mRewardVideoAd.showRewardVideoAd((Activity) ctx, null);
                } else {
                    log("暂无可用激励视频广告，请等待缓存加载或者重新刷新");
                }
            }
        });
    }

    @Override
    public long getDelayReqTime() {
        return 60;
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }
}
