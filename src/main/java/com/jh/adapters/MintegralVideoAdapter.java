/*
 * Serves rewarded video ads from the Mintegral SDK through the DAUVideoAdapter contract.
 * startRequestAd reads the app id, app key and unit id from config. On the UI thread it then
 * either loads at once or first initializes the shared MintegralManager and loads from its success
 * callback. loadVideo creates one MBRewardVideoHandler and reuses it until onFinishClearCache
 * drops it, so the next request builds a fresh one. mRewardVideoListener turns SDK events into the
 * base class notify calls.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.jh.config.DAUAdPlatDistribConfig;
import com.jh.config.DAUVideoConfig;
import com.jh.listenser.DAUVideoCoreListener;
import com.jh.utils.DAULogger;
import com.mbridge.msdk.out.MBRewardVideoHandler;
import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.RewardInfo;
import com.mbridge.msdk.out.RewardVideoListener;

public class MintegralVideoAdapter extends DAUVideoAdapter{
    public static final int ADPLAT_ID = 661;// 广告商id
    /**
     * Static, so shared by every instance; log overwrites it with the instance's platId on each
     * call.
     */
    private static String TAG = ADPLAT_ID + "------" + "MTG Video ";

    private MBRewardVideoHandler mMTGRewardVideoHandler = null;

    public MintegralVideoAdapter(Context context, DAUVideoConfig adsVideoConfig, DAUAdPlatDistribConfig adPlatConfig, DAUVideoCoreListener listener) {
       super(context, adsVideoConfig, adPlatConfig, listener);

    }
    @Override
    public boolean startRequestAd(){
        log(" 广告开始");

        // Devices below API level 23 (Android 6.0) get no request, and false tells the caller it
        // was not started.
        if (Build.VERSION.SDK_INT < 23) {
            DAULogger.LogDByDebug( " MTG 6.0 以下不再请求广告 ");
            return false;
        }

        String mtgAdId = adPlatConfig.adIdVals;

        // Expects "appid,appkey,unitid", and parts after the third are ignored. For "a,b,c" appid
        // is a, appkey b and unitid c. "a,b," splits to only two parts because trailing empty
        // strings are dropped, so the request ends.
        final String[] ss = mtgAdId.split(",");
        if (ss.length < 3) {
            return false;
        }
        //广告配置id
        final String appid = ss[0];
        final String appkey = ss[1];
        final String unitid = ss[2];

        log(" unitid: "+ unitid);

        // ctx is cast to Activity here and in startShowAd, so the adapter needs an Activity
        // context.
        if (TextUtils.isEmpty(unitid) || ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }

        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {// 初始化所有SDK SDK初始化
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

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        return true;
    }


    RewardVideoListener mRewardVideoListener = new RewardVideoListener() {
        @Override
        public void onLoadSuccess(MBridgeIds mBridgeIds) {
            log("onLoadSuccess id: " + mBridgeIds);
        }

        @Override
        public void onVideoLoadSuccess(MBridgeIds mBridgeIds) {
            // 获取数据到位图后，调用此方法，表示广告可以展示
            log(" onVideoLoadSuccess 请求成功" + mBridgeIds);
            // A load callback is cross-checked with isReady, and a handler that is not ready is
            // reported as a failed request.
            if (mMTGRewardVideoHandler != null && mMTGRewardVideoHandler.isReady()){
                notifyRequestAdSuccess();
            }else {
                notifyRequestAdFail(" 虽然返回成功，实际失败 ");
            }
        }

        @Override
        public void onVideoLoadFail(MBridgeIds mBridgeIds, String s) {
            log("id: " + mBridgeIds + " onVideoLoadFail 请求失败 errorCode :" + s);
            notifyRequestAdFail("onVideoLoadFail 请求失败 errorCode :" + s);
        }

        @Override
        public void onAdShow(MBridgeIds mBridgeIds) {
            log("id: " + mBridgeIds + " onAdShow展示广告");
            notifyVideoStarted();
        }

        @Override
        public void onAdClose(MBridgeIds mBridgeIds, RewardInfo rewardInfo) {
            log("id: " + mBridgeIds + " onAdClose关闭广告");
            notifyCloseVideoAd();
        }

        @Override
        public void onShowFail(MBridgeIds mBridgeIds, String s) {
            log("id: " + mBridgeIds + " onShowFail 展示失败");
            // A failed show is reported as started, then errored, then closed, in that order.
            notifyVideoStarted();
            notifyShowAdError(0,s);
            notifyCloseVideoAd();
        }

        @Override
        public void onVideoAdClicked(MBridgeIds mBridgeIds) {
            log("id: " + mBridgeIds + " onVideoAdClicked 点击广告");
            notifyClickAd();
        }

        @Override
        public void onVideoComplete(MBridgeIds mBridgeIds) {
            log("id: " + mBridgeIds + " onVideoComplete播放完成");
            // Completion and the reward, with an empty reward string, are both raised here;
            // onAdClose raises only the close.
            notifyVideoCompleted();
            notifyVideoRewarded("");
        }

        @Override
        public void onEndcardShow(MBridgeIds mBridgeIds) {
            log("id: " + mBridgeIds + " =onEndcardShow=");
        }

    };


    // 加载视频
    private void loadVideo(String unitid) {
        // Only the first call creates and wires the handler. Later calls reuse it, even with a
        // different unitid.
        if (mMTGRewardVideoHandler == null){
            this.mMTGRewardVideoHandler = new MBRewardVideoHandler(ctx, "", unitid);
            this.mMTGRewardVideoHandler.setRewardVideoListener(mRewardVideoListener);
        }
        // An ad already cached on the handler is reported at once, with no new load.
        if (mMTGRewardVideoHandler.isReady()) {
            log(" loadVideo isReady ");
            notifyRequestAdSuccess();
        } else {
            log("loadVideo noReady");
            mMTGRewardVideoHandler.load();
        }
    }

    private void log(String msg) {
        TAG = adPlatConfig.platId + "------" + "MTG Video ";
        DAULogger.LogDByDebug(TAG + msg);
    }

    @Override
    public boolean isLoaded() {
        // False before the first load and after onFinishClearCache, because the handler is null
        // then.
        return mMTGRewardVideoHandler != null && mMTGRewardVideoHandler.isReady();
    }

    @Override
    public void onFinishClearCache() {
        log(" onFinishClearCache");
        if (mMTGRewardVideoHandler != null){
            // The listener is cleared before the reference is dropped, and the next loadVideo
            // builds a new handler.
            mMTGRewardVideoHandler.setRewardVideoListener(null);
            mMTGRewardVideoHandler = null;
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
        log(" requestTimeOut");
        finish();
    }

    @Override
    public void startShowAd() {
        log(" startShowAd");
        if (ctx != null && !((Activity) ctx).isFinishing()) {
            ((Activity) ctx).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // With no handler or no ready ad, the call does nothing and notifies nothing.
                    if (mMTGRewardVideoHandler != null) {
                        String userId = "1";
                        if (mMTGRewardVideoHandler.isReady()) {
                            // The user id passed to show is always the constant "1".
                            mMTGRewardVideoHandler.show(userId);
                        }
                    }
                }
            });
        }
    }
}
