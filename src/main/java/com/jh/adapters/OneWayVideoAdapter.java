/*
 * Serves rewarded video ads from the OneWay SDK through the DAUVideoAdapter contract.
 * startRequestAd reads the app id from the first config part and skips rooted devices. On the UI
 * thread it configures the SDK once per adapter instance, then calls OWRewardedAd.init with
 * mOWRewardedAdListener. Readiness and showing go through OWRewardedAd's static methods, so no ad
 * object is held here. The listener maps SDK callbacks to the base class notify calls, and all but
 * click and finish are dropped once the Activity is finishing.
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

import mobi.oneway.export.Ad.OWRewardedAd;
import mobi.oneway.export.Ad.OnewaySdk;
import mobi.oneway.export.AdListener.OWRewardedAdListener;
import mobi.oneway.export.enums.OnewayAdCloseType;
import mobi.oneway.export.enums.OnewaySdkError;

public class OneWayVideoAdapter extends DAUVideoAdapter{
    public static final int ADPLAT_ID = 707;// 广告商id
    private static String TAG = ADPLAT_ID + "------" + "OneWay Video ";

    /**
     * Set when a request starts; onAdReady logs the milliseconds elapsed since then.
     */
    private long mTime;

    /**
     * A per-instance flag, so configure runs once per adapter object, not once per process.
     */
    private boolean isInit= false;

    public OneWayVideoAdapter(Context context, DAUVideoConfig adsVideoConfig,
                              DAUAdPlatDistribConfig adPlatConfig, DAUVideoCoreListener listener) {
        super(context, adsVideoConfig, adPlatConfig, listener);
    }

    private void log(String msg) {
        TAG = adPlatConfig.platId + "------" + "OneWay Video ";
        DAULogger.LogDByDebug(TAG + msg);
    }
    @Override
    public boolean isLoaded() {
        // A static SDK query whose answer is not tied to this adapter instance.
        return OWRewardedAd.isReady();
    }

    @Override
    public void onFinishClearCache() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    /**
     * Nothing is cancelled on timeout, so the pending load keeps its listener.
     */
    @Override
    public void requestTimeOut() {

    }

    @Override
    public boolean startRequestAd() {
        log("广告开始");

        String oneWayAdId = adPlatConfig.adIdVals;
        // Only ss[0] is used, so for "id1,id2" appid is id1. "," splits to zero parts, and the
        // check below then returns false.
        final String[] ss=oneWayAdId.split(",");
        if (ss.length < 1) {
            return false;
        }

        final String appid=ss[0];
        log("appid : "+ appid);

        if (TextUtils.isEmpty(appid)) {
            return false;
        }

        // root 设备不请求广告
        if (UserApp.isRootSystem()) {
            return false;
        }

        mTime = System.currentTimeMillis();
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                log("init : ");
                if(!isInit){
                    OnewaySdk.configure(ctx, appid); // 传入OneWay官网注册的appid
                    OnewaySdk.setDebugMode(true); //是否开发模式,显示日志
                    isInit=true;
                }
                // init runs on every request, not only the first, and passes the same listener
                // each time.
                OWRewardedAd.init((Activity)ctx,mOWRewardedAdListener);//加载广告到缓存
            }
        });
        return true;

    }

    @Override
    public void startShowAd() {
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }

        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Exceptions thrown by the SDK while showing are caught and logged, and no failure
                // is notified.
                try {
                    if (OWRewardedAd.isReady()) {
                        OWRewardedAd.show((Activity) ctx, "show");
                    }else{
                        log("Ad not Ready  ");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    log("Exception error"+e.getMessage());
                }
            }
        });

    }

    OWRewardedAdListener mOWRewardedAdListener = new OWRewardedAdListener() {
        @Override
        public void onAdReady() {// 广告已准备好
            // Once the Activity is finishing, a ready ad is not reported, and the request stays
            // unanswered here.
            if (ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }
            log(" onAdReady 请求成功  : " + (System.currentTimeMillis() - mTime));
            notifyRequestAdSuccess();
        }

        @Override
        public void onSdkError(OnewaySdkError error, String message) {//广告加载失败的原因
            if (ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }
            String msg = " error : " + error + " message : " + message;
            log(" 请求失败 msg : " + msg);
            notifyRequestAdFail(msg);
        }

        @Override
        public void onAdShow(String tag) {
            log(" 展示广告");
            if (ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }
            notifyVideoStarted();
        }

        @Override
        public void onAdClose(String tag, OnewayAdCloseType type) {
            if (ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }
            log(" 关闭广告 tag : " + tag);
            log(" 关闭广告 type : " + type.toString());
            log(" 关闭广告 type.name : " + type.name());
            // The reward depends on the close type name. "COMPLETED" gives a reward before the
            // close; any other type only closes.
            if (TextUtils.equals("COMPLETED", type.name())) {
                notifyVideoRewarded("");
            }
            notifyCloseVideoAd();
        }

        @Override
        public void onAdClick(String tag) {//点击广告的回调
            // Click has no finishing check, so it is notified even while the Activity is
            // finishing.
            log(" onAdClick ");
            notifyClickAd();
        }

        @Override
        public void onAdFinish(String s, OnewayAdCloseType onewayAdCloseType, String s1) {
            log(" onAdFinish s : " + s + " onewayAdCloseType : " + onewayAdCloseType + " s1 : " + s1);
            // Completion is reported here only for a "COMPLETED" close type. The reward itself comes
            // from onAdClose.
            if (onewayAdCloseType != null && TextUtils.equals("COMPLETED", onewayAdCloseType.name())) {
                notifyVideoCompleted();
            }
        }
    };

}
