/*
 * Connects the Mintegral new-interstitial SDK handler to the DAU interstitial adapter.
 * startRequestAd reads an "appid,appkey,unitid" config and, on the UI thread, either loads right
 * away or waits for MintegralManager to finish SDK init. loadVideo then reuses or creates one
 * handler and either reports readiness at once or starts a load. The SDK callbacks in
 * videoListener become notify* calls on the base adapter, and the shared isShow flag stops
 * startShowAd from showing again while an ad is up. onFinishClearCache detaches the listener and
 * drops the handler, so the next request builds a fresh one.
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
import com.mbridge.msdk.newinterstitial.out.MBNewInterstitialHandler;
import com.mbridge.msdk.newinterstitial.out.NewInterstitialListener;
import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.RewardInfo;

public class MintegralInterstitialAdapter extends DAUInterstitialAdapter {

    /**
     * Set in onAdShow and cleared in onAdClose; startShowAd ignores calls while it is true.
     */
    private boolean isShow = false;
    //video
    private MBNewInterstitialHandler videoHandler = null;
    public static final int ADPLAT_ID = 804;
    private static String TAG = ADPLAT_ID + "------MTG Inters ";

    public MintegralInterstitialAdapter(Context context, DAUInterstitialConfig adPlat,
                                        DAUAdPlatDistribConfig adPlatConfig, DAUInterstitialCoreListener adPlatInst) {
        super(context, adPlat, adPlatConfig, adPlatInst);
    }

    @Override
    public boolean isLoaded() {
        // Reports ready only when a handler exists and the SDK says its ad is ready, so a cleared
        // or failed handler reads as not loaded.
        return videoHandler != null && videoHandler.isReady();
    }
    private NewInterstitialListener videoListener = new NewInterstitialListener() {


        @Override
        public void onResourceLoadSuccess(MBridgeIds mBridgeIds) {
            log("onResourceLoadSuccess 请求成功" + mBridgeIds);
            // A load-success callback is trusted only if the handler also reports ready; otherwise
            // the request is reported as failed.
            if (videoHandler != null && videoHandler.isReady()){
                notifyRequestAdSuccess();
            } else {
                notifyRequestAdFail("虽然返回成功，实际失败");
            }
        }

        @Override
        public void onResourceLoadFail(MBridgeIds mBridgeIds, String s) {
            log("id: " + mBridgeIds + "onResourceLoadFail 请求失败 errorCode :" + s);
            notifyRequestAdFail(s);
        }

        @Override
        public void onAdShow(MBridgeIds mBridgeIds) {
            log("id: " + mBridgeIds + " onAdShow 展示广告");
            notifyShowAd();
            // The flag is set after the show is reported, and it stays set until onAdClose.
            isShow = true;
        }

        @Override
        public void onAdClose(MBridgeIds mBridgeIds, RewardInfo rewardInfo) {
            log(" onAdClose 广播广告 " + mBridgeIds);
            notifyCloseAd();
            isShow = false;
        }

        @Override
        public void onShowFail(MBridgeIds mBridgeIds, String s) {
            log("id: " + mBridgeIds + " onShowFail 展示失败" + s);
            if (videoHandler != null){
                // Dropping the handler forces loadVideo to create a new one on the next request
                // instead of reusing the one that failed to show.
                videoHandler = null;
            }
            // The failure is reported first and then a close, so listeners waiting for the ad to
            // end are released.
            notifyShowAdError(0, s);
            notifyCloseAd();
        }

        @Override
        public void onVideoComplete(MBridgeIds mBridgeIds) {
            log(" onVideoComplete 视频播放完成" + mBridgeIds);
        }

        @Override
        public void onEndcardShow(MBridgeIds mBridgeIds) {
            log(" ==onEndcardShow==" + mBridgeIds);
        }

        @Override
        public void onLoadCampaignSuccess(MBridgeIds mBridgeIds) {
            log("onLoadCampaignSuccess:" + mBridgeIds);
        }

        @Override
        public void onAdClicked(MBridgeIds mBridgeIds) {
            log(" onAdClicked 点击广告" + mBridgeIds);
            notifyClickAd();
        }

        @Override
        public void onAdCloseWithNIReward(MBridgeIds mBridgeIds, RewardInfo rewardInfo) {
            log(" ==onAdCloseWithNIReward==  MBridgeIds :" + mBridgeIds);
        }
    };

    /**
     * 视频请求
     * @param unitid
     */
    private void loadVideo(String unitid) {
        // The handler is built and given the listener only once; later requests reuse it until it
        // is cleared.
        if (videoHandler == null){
            log(" videoHandler == null， 创建对象 ");
            videoHandler = new MBNewInterstitialHandler(ctx, "", unitid);
            videoHandler.setInterstitialVideoListener(videoListener);
        }
        // If an ad is already loaded, success is reported at once and no new load is started.
        if (videoHandler.isReady()) {
            log(" loadVideo isReady ");
            notifyRequestAdSuccess();
        } else {
            log("loadVideo noReady");
            videoHandler.load();
        }
    }

    private void log(String msg){
        // TAG is rebuilt from the configured platId on every call, so log lines carry that id
        // rather than ADPLAT_ID.
        TAG = adPlatConfig.platId + "------MTG  Inters ";
        DAULogger.LogDByDebug(TAG + msg);
    }

    @Override
    public void onFinishClearCache() {
        log(" onFinishClearCache");
        Log.d(TAG, Log.getStackTraceString(new Throwable()));
        if (videoHandler != null){
            // The listener is detached before the reference is dropped, so late SDK callbacks no
            // longer reach this adapter.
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
    public boolean startRequestAd() {
        log(" 广告开始");
        // Requests are refused below API level 23.
        if (Build.VERSION.SDK_INT < 23) {
            DAULogger.LogDByDebug(" MTG 6.0 以下不再请求广告 ");
            return false;
        }
        // adIdVals must hold at least three comma-separated values: "a,b,c" gives appid a, appkey
        // b and unitid c, extra values are ignored, and fewer than three returns false.
        String[] adIds = adPlatConfig.adIdVals.split(",");
        if (adIds.length < 3) {
            return false;
        }
        String appid = adIds[0];
        String appkey = adIds[1];
        final String unitid = adIds[2];
        log(" unitid: " + unitid);
        // ctx is cast to Activity, both to check isFinishing and to post the work to the UI
        // thread.
        if (!TextUtils.isEmpty(unitid) && ctx != null && !((Activity) ctx).isFinishing()) {
            ((Activity) ctx).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (MintegralManager.getInstance().isInit()) {
                        loadVideo(unitid);
                    } else {
                        MintegralManager.getInstance().initSDK(ctx, appid, appkey, new MintegralManager.onInitListener() {
                            @Override
                            public void onInitSucceed() {
                                loadVideo(unitid);
                            }
                        });
                    }
                }
            });

            // True means only that the request was started; the result arrives later through
            // videoListener.
            return true;
        }
        return false;
    }

    @Override
    public void startShowAd() {
        log(" startShowAd");
        if (ctx != null && !((Activity) ctx).isFinishing()) {
            // While an ad is showing, further show requests return without doing anything.
            if (isShow){
                return;
            }
            ((Activity) ctx).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // If no ready handler exists, nothing is shown and no callback fires.
                    if (videoHandler != null && videoHandler.isReady()) {
                        videoHandler.show();
                    }
                }
            });
        }
    }

}
