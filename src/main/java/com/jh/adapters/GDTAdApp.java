/*
 * Holds the process-wide setup for the GDT ad SDK and the small-window splash display. A lazily
 * created singleton carries an isInit flag. initAppPlatID and initBidAppPlatID check and set the
 * singleton's flag, and initSDK checks the flag of the instance it is called on. When initSDK is
 * reached through getInstance, GDTADManager.initWith therefore runs once, whichever entry point
 * comes first. showGDTVSplashWindow takes the splash ad kept by GDTSplashZoomOutManager and
 * shrinks it into a small window over the Activity. It later removes that window with a delayed
 * Handler post.
 */
package com.jh.adapters;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.view.ViewGroup;

import com.jh.config.DAUAdPlatDistribConfig;
import com.jh.config.DAUBiddingConfig;
import com.jh.utils.DAULogger;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.comm.managers.GDTADManager;

public class GDTAdApp extends DAUAdsApp {

    private static String TAG = "GDTAdApp";

    /**
     * Set once the SDK is initialized and never cleared, so later init calls are skipped.
     */
    private boolean isInit = false;
    // V开屏
    private Handler handler = new Handler();

    static GDTAdApp instance;

    /**
     * The outer check avoids locking once the instance exists; the inner one stops two threads
     * that both passed it from each creating one.
     */
    public static GDTAdApp getInstance() {
        if (instance == null) {
            synchronized (GDTAdApp.class) {
                if (instance == null) {
                    instance = new GDTAdApp();
                }
            }
        }
        return instance;
    }

    // 视频成功后默认静音
    public VideoOption getVideoOption() {
        // A new option is built on every call, with autoplay muted and autoplay policy 1.
        return new VideoOption.Builder()
                .setAutoPlayMuted(true)
                .setAutoPlayPolicy(1)
                .build();
    }

    @Override
    public void initAppPlatID(Application pApplication, DAUAdPlatDistribConfig pAdPlatConfigs) {
        GDTAdApp gdtAdApp = GDTAdApp.getInstance();

        // The singleton's flag is checked, not this instance's, so initialization is shared with
        // the other entry points.
        if (gdtAdApp.isInit) {
            return;
        }

        int platId = pAdPlatConfigs.platId;

        // Only these platform ids initialize here; for any other id nothing happens and isInit
        // stays false.
        if (platId == 101 || platId == 103 || platId == 667 || platId == 679 || platId == 704 || platId == 749 || platId == 769 || platId == 770 || platId == 771) {
            // The app id is the first comma-separated value: "123,456" gives "123", and a value
            // with no comma is used whole.
            String[] appId = pAdPlatConfigs.adIdVals.split(",");
            DAULogger.LogDByDebug(TAG + " initApp appid : " + appId[0]);
            GDTADManager.getInstance().initWith(pApplication, appId[0]);
            gdtAdApp = GDTAdApp.getInstance();
            gdtAdApp.isInit = true;
        }
    }

    @Override
    public void initBidAppPlatID(Application pApplication, DAUBiddingConfig pAdPlatConfigs) {
        GDTAdApp gdtAdApp = GDTAdApp.getInstance();
        if (gdtAdApp.isInit) {
            return;
        }
        // No platform id filter applies here, unlike initAppPlatID.
        String[] appId = pAdPlatConfigs.adIdVals.split(",");
        DAULogger.LogDByDebug(TAG + " initBidAppPlatID appid : " + appId[0]);
        GDTADManager.getInstance().initWith(pApplication, appId[0]);
        gdtAdApp = GDTAdApp.getInstance();
        gdtAdApp.isInit = true;
    }

    public void initSDK(Context context, String appid) {
        DAULogger.LogDByDebug(TAG + " initSDK isInit : " + isInit);
        if (!isInit) {
            DAULogger.LogDByDebug(TAG + " initSDK appid : " + appid);
            GDTADManager.getInstance().initWith(context, appid);
            isInit = true;
        }
    }

    /************************************** v 开屏开始 ********************************************/
    public void showGDTVSplashWindow(Context context) {
        DAULogger.LogDByDebug("GDT VSplash  addZoomOutWindow");
        final GDTSplashZoomOutManager GDTzoomOutManager = GDTSplashZoomOutManager.getInstance();
        final SplashAD GDTzoomAd = GDTzoomOutManager.getSplashAD();
        // Without a splash ad saved in the manager there is nothing to shrink, so only a log line
        // is written.
        if (GDTzoomAd != null) {
            ViewGroup fullContainer = ((Activity) context).getWindow().getDecorView()
                    .findViewById(android.R.id.content);
            GDTzoomOutManager.startZoomOut((ViewGroup) ((Activity) context).getWindow().getDecorView(), fullContainer, new GDTSplashZoomOutManager.AnimationCallBack() {

                @Override
                public void animationStart(int animationTime) {
                    DAULogger.LogDByDebug("GDT VSplash  animationStart");
                }

                @Override
                public void animationEnd() {
                    DAULogger.LogDByDebug("GDT VSplash  animationEnd");
                    // The SDK is told the animation has finished before the removal timer is set
                    // up.
                    GDTzoomAd.zoomOutAnimationFinish();
                    final ViewGroup container = GDTzoomOutManager.getZoomViewContainer();
                    int removeTime = GDTzoomOutManager.getTimeNumberClose();
                    DAULogger.LogDByDebug("GDT VSplash  zoomViewContainer closeTime: " + removeTime);
                    // 小窗展示时间需要开发者根据自己的需求控制
                    if (removeTime > 0) {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // 小窗展示完后，需要移除开屏广告
                                DAULogger.LogDByDebug("GDT VSplash remove ZoomViewContainer");
                                // The container may have been detached already; otherwise it is
                                // removed from whatever parent holds it when the timer fires.
                                if (container != null) {
                                    ViewGroup rootView = (ViewGroup) container.getParent();
                                    if (rootView != null) {
                                        rootView.removeView(container);
                                    }
                                }
                            }
                        }, removeTime * 1000);
                    }
                }
            });
        } else {
            DAULogger.LogDByDebug("GDT VSplash  V开屏广告对象在上一个页面没有保存，不展示小窗");
        }
    }

    /************************************** v 开屏结束 ********************************************/
}
