/*
 * Requests a full-screen video ad from the ad SDK, keeps it once cached, and plays it on demand as
 * a video interstitial. startRequestAd checks the comma-separated ids and the shared failure
 * state, then queues loadAd on the UI thread with mFullScreenVideoAdListener. Only the cached
 * callback stores the ad, sets isloaded and reports success. startShowAd later plays the stored
 * ad, and onFinishClearCache drops it. Errors other than code -2 are counted in the shared
 * TTAdManagerHolder, whose isFailRequest can refuse later requests.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.jh.config.DAUAdPlatDistribConfig;
import com.jh.config.DAUInterstitialConfig;
import com.jh.listenser.DAUInterstitialCoreListener;
import com.jh.utils.DAULogger;

public class TTAdFSVideoAdapter extends DAUVideoIntersAdapter {
    private TTFullScreenVideoAd mTTFullVideoAd;
    public static final boolean IS_VIDEO_INTERS = true;
    /**
     * Seeds the initial TAG only; log() replaces that tag with adPlatConfig.platId.
     */
    public static final int ADPLAT_ID = 649;
    public static final int ADPLAT_ID2 = 673;


    /**
     * Set only when a cached ad is stored. It is cleared at each new request and on cache
     * clearing, and isLoaded returns it.
     */
    private boolean isloaded = false;

    // 广告请求tag
    private static String TAG = ADPLAT_ID + "------TTAd Full Screen Video Inters ";

    /**
     * 构造函数
     * @param context
     * @param adPlatConfig
     * @param adPlatConfigDistributor
     * @param interstitialCoreListener
     */
    public TTAdFSVideoAdapter(Context context, DAUInterstitialConfig adPlatConfig, DAUAdPlatDistribConfig adPlatConfigDistributor, DAUInterstitialCoreListener interstitialCoreListener) {
        super(context, adPlatConfig, adPlatConfigDistributor, interstitialCoreListener);
    }

    @Override
    public boolean startRequestAd() {
        log("广告开始");
        // Reset first so isLoaded reports false while the new request is pending.
        isloaded = false;
        String[] pars = adPlatConfig.adIdVals.split(",");
        log("ids.length : " + pars.length);
        if (pars.length < 2) {
            return false;
        }
        final String appid = pars[0];
        final String pid = pars[1];

        log("appid : " + appid);
        log("pid : " + pid);

        // Failure state shared through the manager holder, fed by setFailCount in onError, can
        // refuse the request before any SDK call.
        if (TTAdManagerHolder.getInstance().isFailRequest()){
            return false;
        }

        if (TextUtils.isEmpty(appid) || TextUtils.isEmpty(pid)){
            return  false;
        }

        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadAd(appid, pid);
            }
        });

        return true;
    }

    @Override
    public void requestTimeOut() {
        log(" requestTimeOut");
        finish();
    }

    /**
     * 播放广告
     */
    @Override
    public void startShowAd() {
        log(" startShowAd");
        if (null == ctx || ((Activity) ctx).isFinishing()) {
            return;
        }
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // If nothing is cached yet, the show request does nothing and no callback is
                // fired.
                if (mTTFullVideoAd != null) {
                    mTTFullVideoAd.showFullScreenVideoAd((Activity) ctx);
                }
            }
        });

    }

    @Override
    public boolean isLoaded() {
        return isloaded;
    }


    private void loadAd(String appid, String pid) {
        int doublePop = adPlatConfig.doublePop;
        // 下载方式
        log(" 二次弹窗：" + doublePop);
        AdSlot adSlot =  getAdSlot(pid, doublePop);
        TTAdNative mTTAdNative = TTAdManagerHolder.getInstance().createAdNative(ctx, appid);
        log("adNative : " + mTTAdNative);
        mTTAdNative.loadFullScreenVideoAd(adSlot, mFullScreenVideoAdListener);
    }


    /**
     * Preload request with an expected 1080x1920 px image and orientation value 1; downloadType
     * carries the config's doublePop.
     */
    private AdSlot getAdSlot(String pid, int downloadType) {
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(pid) // 广告位id
                .setSupportDeepLink(true)
                .setDownloadType(downloadType)
                .setAdLoadType(TTAdLoadType.PRELOAD)//预加载
                .setImageAcceptedSize(1080, 1920) //期望全屏视频图片的宽高，单位px
                .setOrientation(1)//期望视频的播放方向
                .build();
        return adSlot;
    }

    @Override
    public void onFinishClearCache() {
        // Clears the ad's listeners and the ad, so the ad holds no callbacks into the adapter after
        // cleanup. The load listener stays for the next request.
        isloaded = false;
        //清理广告缓存
        if (mTTFullVideoAd != null) {
            mTTFullVideoAd.setFullScreenVideoAdInteractionListener(null);
            mTTFullVideoAd.setDownloadListener(null);
            mTTFullVideoAd = null;
        }
    }

    /**
     * FullScreen video listener.
     */
    TTAdNative.FullScreenVideoAdListener mFullScreenVideoAdListener = new TTAdNative.FullScreenVideoAdListener() {
        @Override
        public void onError(int paramInt, String paramString) {
            if (isTimeOut) {
                return;
            }
            if (null == ctx || ((Activity) ctx).isFinishing()) {
                return;
            }
            // Errors with code -2 are left out of the shared failure count.
            if (paramInt != -2) {
                TTAdManagerHolder.getInstance().setFailCount();
            }
            String msg = "paramInt : " + paramInt + " paramString : " + paramString;
            log(" 请求失败 msg : " + msg);
            notifyRequestAdFail(msg);
        }

        @Override
        public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
            log(" onFullScreenVideoAdLoad 成功");

        }

        @Override
        public void onFullScreenVideoCached() {
        }

        @Override
        public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {
            if (isTimeOut) {
                return;
            }
            if (null == ctx || ((Activity) ctx).isFinishing()) {
                return;
            }
            if (ad == null) {
                notifyRequestAdFail(" cached failed");
                return;
            }
            log(" 请求成功  ");
            // The ad is stored and isloaded is set before notifyRequestAdSuccess, so a caller
            // reacting to success sees isLoaded true and a playable ad.
            mTTFullVideoAd = ad;
            log(" onFullScreenVideoCached 成功");
            isloaded = true;
            notifyRequestAdSuccess();
            // These callbacks report show, bar click and close to the base adapter; video
            // completion and skip are only logged.
            mTTFullVideoAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                /**
                 * 广告展示时调用
                 */
                @Override
                public void onAdShow() {
                    log(" 展示广告");
                    notifyShowAd();
                }

                @Override
                public void onAdVideoBarClick() {
                    log(" onAdVideoBarClick 点击下载广告");
                    notifyClickAd();
                }


                /**
                 * 广告关闭时调用
                 */
                @Override
                public void onAdClose() {
                    log(" 关闭广告");
                    notifyCloseAd();
                }

                /**
                 * 当视频播放完毕时调用
                 */
                @Override
                public void onVideoComplete() {
                    log(" onVideoComplete");

                }

                @Override
                public void onSkippedVideo() {
                    log(" onSkippedVideo 点击跳过");
                }
            });

        }
    };


    private void log(String msg) {
        // Rebuilt on every call, so messages carry the configured platId.
        TAG = adPlatConfig.platId + "------TTAd Full Screen Video Inters ";
        DAULogger.LogDByDebug(TAG + msg);
    }
}
