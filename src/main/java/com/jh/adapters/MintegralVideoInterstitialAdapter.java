/*
 * Serves interstitial video ads from the Mintegral SDK through the DAUVideoIntersAdapter contract.
 * startRequestAd parses appid, appkey and unitid from config. It then initializes the shared
 * MintegralManager on the UI thread if needed and loads through a single reused
 * MBInterstitialVideoHandler. The isShow flag is set by onAdShow and cleared by onAdClose, and it
 * blocks startShowAd while an ad is on screen. onFinishClearCache detaches and drops the handler,
 * so the next request creates a new one.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.jh.config.DAUAdPlatDistribConfig;
import com.jh.config.DAUInterstitialConfig;
import com.jh.listenser.DAUInterstitialCoreListener;
import com.jh.utils.DAULogger;
import com.mbridge.msdk.interstitialvideo.out.InterstitialVideoListener;
import com.mbridge.msdk.interstitialvideo.out.MBInterstitialVideoHandler;
import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.RewardInfo;

public class MintegralVideoInterstitialAdapter extends DAUVideoIntersAdapter{
    public static final int ADPLAT_ID = 661;// 广告商id
    /**
     * Static and shared by all instances; log rebuilds it from the instance's platId on every
     * call.
     */
    private static String TAG = ADPLAT_ID + "------" + "MTG Video Inters ";


    /**
     * True from onAdShow until onAdClose; onShowFail leaves it unchanged.
     */
    private boolean isShow=false;
    private MBInterstitialVideoHandler videoHandler = null;


    public MintegralVideoInterstitialAdapter(Context context, DAUInterstitialConfig adsVideoConfig,
                                             DAUAdPlatDistribConfig adPlatConfig, DAUInterstitialCoreListener listener) {
        super(context, adsVideoConfig, adPlatConfig, listener);
    }
    private InterstitialVideoListener videoListener = new InterstitialVideoListener() {
        @Override
        public void onAdCloseWithIVReward(MBridgeIds mBridgeIds, RewardInfo rewardInfo) {
            log(" ==onAdCloseWithIVReward== " + " MBridgeIds :" + mBridgeIds);
        }

        @Override
        public void onLoadSuccess(MBridgeIds mBridgeIds) {
            log("onLoadSuccess:" + mBridgeIds);
        }

        @Override
        public void onVideoLoadSuccess(MBridgeIds mBridgeIds) {
            log("onVideoLoadSuccess 请求成功" + mBridgeIds);
            // A load callback counts as success only if the handler also reports ready; otherwise
            // it is reported as a failed request.
            if (videoHandler != null && videoHandler.isReady()){
                notifyRequestAdSuccess();
            }else {
                notifyRequestAdFail("虽然返回成功，实际失败");
            }
        }

        @Override
        public void onVideoLoadFail(MBridgeIds mBridgeIds, String s) {
            log("id: " + mBridgeIds + "onVideoLoadFail 请求失败 errorCode :" + s);
            // The SDK error string is passed on as the failure message without a prefix.
            notifyRequestAdFail(s);

        }

        @Override
        public void onAdShow(MBridgeIds mBridgeIds) {
            log("id: " + mBridgeIds + " onAdShow 展示广告");
            notifyShowAd();
            isShow=true;
        }

        @Override
        public void onAdClose(MBridgeIds mBridgeIds, RewardInfo rewardInfo) {
            log(" onAdClose 广播广告" + mBridgeIds);
            notifyCloseAd();
            isShow=false;
        }

        @Override
        public void onShowFail(MBridgeIds mBridgeIds, String s) {
            log("id: " + mBridgeIds + " onShowFail 展示失败" + s);
            // A failed show reports the error and then a close, but no show event, so isShow is
            // not set.
            notifyShowAdError(0, s);
            notifyCloseAd();
        }

        @Override
        public void onVideoAdClicked(MBridgeIds mBridgeIds) {
            log(" onVideoAdClicked 点击广告" + mBridgeIds);
            notifyClickAd();
        }

        @Override
        public void onVideoComplete(MBridgeIds mBridgeIds) {
            // Completion is only logged, and no notify call follows it.
            log(" onVideoComplete 视频播放完成" + mBridgeIds);
        }

        @Override
        public void onEndcardShow(MBridgeIds mBridgeIds) {
            log(" ==onEndcardShow==" + mBridgeIds);
        }
    };

    @Override
    public boolean startRequestAd() {
        log(" 广告开始");

        // Below API level 23 (Android 6.0) no request is made, and false tells the caller it did
        // not start.
        if (Build.VERSION.SDK_INT < 23) {
            DAULogger.LogDByDebug(" MTG 6.0 以下不再请求广告 ");
            return false;
        }

        String mtgAdId = adPlatConfig.adIdVals;

        // For "a,b,c" appid is a, appkey b and unitid c. Fewer than three non-trailing parts end
        // the request.
        final String[] ss = mtgAdId.split(",");
        if (ss.length < 3) {
            return false;
        }
        //广告配置id
        final String appid = ss[0];
        final String appkey = ss[1];
        final String unitid = ss[2];

        log(" unitid: "+ unitid);

        // ctx is cast to Activity here and in startShowAd, so an Activity context is required.
        if (TextUtils.isEmpty(unitid) || ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }

        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Init and load run on the posted runnable, so the true returned below only means
                // the work was scheduled.
                if(MintegralManager.getInstance().isInit()){
                    loadVideo(unitid);
                }else{
                    MintegralManager.getInstance().initSDK(ctx, appid, appkey, new MintegralManager.onInitListener() {
                        @Override
                        public void onInitSucceed() {
                            loadVideo(unitid);
                        }
                    });
                }
            }
        });
        return true;
    }

    // 加载视频
    private void loadVideo(String unitid) {
        // The handler is created and given videoListener only once; later loads reuse it.
        if (videoHandler == null){
            this.videoHandler = new MBInterstitialVideoHandler(ctx, "", unitid);
            this.videoHandler.setInterstitialVideoListener(videoListener);
        }
        // An ad already cached is reported at once instead of loading again.
        if (videoHandler.isReady()) {
            log(" loadVideo isReady ");
            notifyRequestAdSuccess();
        } else {
            log("loadVideo noReady");
            videoHandler.load();
        }
    }

    private void log(String msg) {
        TAG = adPlatConfig.platId + "------" + "MTG Video Inters ";
        DAULogger.LogDByDebug(TAG + msg);
    }

    @Override
    public boolean isLoaded() {
        // False before the first load and after onFinishClearCache nulls the handler.
        return videoHandler != null && videoHandler.isReady();
    }

    @Override
    public void onFinishClearCache() {
        log(" onFinishClearCache");
        // Logs the current call stack under TAG, showing which caller cleared the cache.
        Log.d(TAG, Log.getStackTraceString(new Throwable()));


        if (videoHandler != null){
            videoHandler.setInterstitialVideoListener(null);
            videoHandler = null;
        }

    }

    @Override
    public void requestTimeOut() {
        log(" requestTimeOut");
        finish();
    }

    @Override
    public void startShowAd() {
        log(" startShowAd");
        if (ctx != null && !((Activity) ctx).isFinishing()) {
            // While an ad is on screen, a second show request returns before anything is posted to
            // the UI thread.
            if (isShow){
                return;
            }
            ((Activity) ctx).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (videoHandler != null){
                        if (videoHandler.isReady()) {
                            // show runs only for a ready handler; otherwise nothing is shown or
                            // notified.
                            videoHandler.show();
                        }
                    }

                }
            });
        }
    }


}
