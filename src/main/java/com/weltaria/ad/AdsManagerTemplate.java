package com.weltaria.ad;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.jh.config.DAUBannerConfig;
import com.jh.config.DAUInterstitialConfig;
import com.jh.config.DAUSplashConfig;
import com.jh.config.DAUVideoConfig;
import com.jh.controllers.DAUBannerController;
import com.jh.controllers.DAUInterstitialController;
import com.jh.controllers.DAUSplashController;
import com.jh.controllers.DAUVideoController;
import com.jh.listenser.DAUBannerListener;
import com.jh.listenser.DAUInterstitialListener;
import com.jh.listenser.DAUSplashListener;
import com.jh.listenser.DAUVideoListener;
import com.jh.sdk.DAUAdzManager;
import com.weltaria.common.utils.DBTLogger;

import gson.config.bean.local.AdzConfig;

import java.util.List;

/**
 * 广告管理：把开屏、插屏、Banner、激励视频交给聚合广告的各控制器。
 */
public class AdsManagerTemplate extends AdsManagerTemplateBase {
    /** 视频播放结果：未播放或未获得奖励 */
    public static final int VIDEO_STATUS_FAIL = 0;
    /** 视频播放结果：播放完成，获得奖励 */
    public static final int VIDEO_STATUS_SUCCESS = 1;

    private static AdsManagerTemplate instance = null;

    public static AdsManagerTemplate getInstance() {
        if (instance == null) {
            synchronized (AdsManagerTemplate.class) {
                if (instance == null) {
                    instance = new AdsManagerTemplate();
                }
            }
        }
        return instance;
    }

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private Activity mAdsActivity;
    private DAUSplashController mSplashController;
    private FrameLayout mSplashContainer;
    private Runnable mAfterSplash;
    private DAUInterstitialController mIntersController;
    private DAUInterstitialController mHomeIntersController;
    private DAUBannerController mBannerController;
    private FrameLayout mBannerContainer;
    private DAUVideoController mVideoController;

    private int mVideoPlayStatus = 0;
    private boolean isVideoRewarded = false;
    private IVideoPlayStatusCallback mVideoPlayStatusCallback;
    private IVideoButtonStatusCallback mVideoButtonStatusCallback;

    private static void log(String msg) {
        DBTLogger.LogD(TAG, msg);
    }

    /**
     * 初始化聚合广告：读取配置并初始化各平台SDK，只执行一次
     */
    public void initAds(Activity act) {
        log("initAds " + act.getClass().getSimpleName());
        DAUAdzManager.getInstance().init(act);
    }

    private static <T> T first(List<T> list) {
        return list == null || list.isEmpty() ? null : list.get(0);
    }

    /**
     * 开屏：在当前界面之上放一层容器，由开屏控制器请求和展示，结束后移除
     */
    public void willInitSplash(final Activity act) {
        AdzConfig adzConfig = DAUAdzManager.getInstance().getAdzConfig();
        DAUSplashConfig splashConfig = adzConfig == null ? null : first(adzConfig.getSplashs());
        if (splashConfig == null) {
            log("willInitSplash 无开屏配置");
            return;
        }
        removeSplash();
        mSplashContainer = new FrameLayout(act);
        act.addContentView(mSplashContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        mSplashController = new DAUSplashController(mSplashContainer, splashConfig, act, new DAUSplashListener() {
            @Override
            public void onReceiveAdFailed(String error) {
                log("splash onReceiveAdFailed " + error);
                endSplash();
            }

            @Override
            public void onReceiveAdSuccess() {
                log("splash onReceiveAdSuccess");
            }

            @Override
            public void onShowAd() {
                log("splash onShowAd");
            }

            @Override
            public void onClickAd() {
                log("splash onClickAd");
            }

            @Override
            public void onCloseAd() {
                log("splash onCloseAd");
                endSplash();
            }
        });
        mSplashController.show();
    }

    /**
     * 开屏结束（关闭或失败）后执行 next；没有开屏时立即执行
     */
    public void afterSplash(Runnable next) {
        if (mSplashController == null) {
            next.run();
        } else {
            mAfterSplash = next;
        }
    }

    private void endSplash() {
        removeSplash();
        Runnable next = mAfterSplash;
        mAfterSplash = null;
        if (next != null) {
            next.run();
        }
    }

    private void removeSplash() {
        if (mSplashController != null) {
            mSplashController.remove();
            mSplashController = null;
        }
        if (mSplashContainer != null && mSplashContainer.getParent() != null) {
            ((ViewGroup) mSplashContainer.getParent()).removeView(mSplashContainer);
        }
        mSplashContainer = null;
    }

    /**
     * 主界面开始请求广告：插屏、Home键插屏、激励视频在该界面上创建并开始加载
     */
    public void startRquestAds(Activity act) {
        if (mAdsActivity == act) {
            return;
        }
        mAdsActivity = act;
        AdzConfig adzConfig = DAUAdzManager.getInstance().getAdzConfig();
        if (adzConfig == null) {
            log("startRquestAds 无广告配置");
            return;
        }
        closeAds();
        mVideoPlayStatus = 0;
        List<DAUInterstitialConfig> inters = adzConfig.getInters();
        if (inters != null) {
            for (DAUInterstitialConfig intersConfig : inters) {
                DAUInterstitialController controller = new DAUInterstitialController(intersConfig, act, new IntersListener());
                if ("home inters".equals(intersConfig.AdType)) {
                    if (mHomeIntersController == null) {
                        mHomeIntersController = controller;
                    }
                } else if (mIntersController == null) {
                    mIntersController = controller;
                }
            }
        }
        if (mIntersController != null) {
            mIntersController.load();
        }
        if (mHomeIntersController != null) {
            mHomeIntersController.load();
        }
        DAUVideoConfig videoConfig = first(adzConfig.getVideos());
        if (videoConfig != null) {
            mVideoController = new DAUVideoController(videoConfig, act, new VideoListener());
            mVideoController.load();
        }
    }

    private void closeAds() {
        if (mIntersController != null) {
            mIntersController.close();
            mIntersController = null;
        }
        if (mHomeIntersController != null) {
            mHomeIntersController.close();
            mHomeIntersController = null;
        }
        if (mVideoController != null) {
            mVideoController.close();
            mVideoController = null;
        }
        hideBannerStatic();
        mBannerController = null;
    }

    private class IntersListener implements DAUInterstitialListener {
        @Override
        public void onReceiveAdFailed(String error) {
            log("inters onReceiveAdFailed " + error);
        }

        @Override
        public void onReceiveAdSuccess() {
            log("inters onReceiveAdSuccess");
        }

        @Override
        public void onShowAd() {
            log("inters onShowAd");
        }

        @Override
        public void onClickAd() {
            log("inters onClickAd");
        }

        @Override
        public void onCloseAd() {
            log("inters onCloseAd");
        }
    }

    public static boolean interstitialIsReadyStatic() {
        AdsManagerTemplate manager = getInstance();
        return manager.mIntersController != null && manager.mIntersController.isLoaded();
    }

    /**
     * 立即展示插屏，去广告后不展示
     */
    public void showInterstitialAtOnce(String tag) {
        log("showInterstitialAtOnce " + tag);
        if (isNoInterstitial() || mIntersController == null) {
            return;
        }
        mIntersController.show();
    }

    /**
     * 切到后台时展示Home键插屏，没有Home键插屏配置时用普通插屏
     */
    public void willShowInterstitial() {
        if (isNoHomeInterstitial()) {
            return;
        }
        DAUInterstitialController controller = mHomeIntersController != null ? mHomeIntersController : mIntersController;
        if (controller != null) {
            log("willShowInterstitial");
            controller.show();
        }
    }

    /**
     * 展示Banner
     * @param type Banner类型
     * @param isNeedBottom 是否在底部，否则在顶部
     * @param width Banner宽度，小于等于0时与屏幕同宽
     */
    public void showBannerStatic(int type, boolean isNeedBottom, int width) {
        log("showBannerStatic type:" + type + " isNeedBottom:" + isNeedBottom + " width:" + width);
        if (mAdsActivity == null) {
            return;
        }
        if (mBannerController == null) {
            AdzConfig adzConfig = DAUAdzManager.getInstance().getAdzConfig();
            DAUBannerConfig bannerConfig = adzConfig == null ? null : first(adzConfig.getBanners());
            if (bannerConfig == null) {
                log("showBannerStatic 无Banner配置");
                return;
            }
            mBannerController = new DAUBannerController(bannerConfig, mAdsActivity, new DAUBannerListener() {
                @Override
                public void onReceiveAdFailed(String error) {
                    log("banner onReceiveAdFailed " + error);
                }

                @Override
                public void onReceiveAdSuccess() {
                    log("banner onReceiveAdSuccess");
                }

                @Override
                public void onClickAd() {
                    log("banner onClickAd");
                }

                @Override
                public void onShowAd() {
                    log("banner onShowAd");
                }

                @Override
                public void onCloseAd() {
                    log("banner onCloseAd");
                }
            });
        }
        if (mBannerContainer == null) {
            mBannerContainer = new FrameLayout(mAdsActivity);
            mAdsActivity.addContentView(mBannerContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        mBannerController.show();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width > 0 ? width : ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = (isNeedBottom ? Gravity.BOTTOM : Gravity.TOP) | Gravity.CENTER_HORIZONTAL;
        mBannerContainer.addView(mBannerController.getAdView(), params);
    }

    public void hideBannerStatic() {
        log("hideBannerStatic");
        if (mBannerController != null) {
            mBannerController.close();
        }
        if (mBannerContainer != null && mBannerContainer.getParent() != null) {
            ((ViewGroup) mBannerContainer.getParent()).removeView(mBannerContainer);
        }
        mBannerContainer = null;
    }

    private class VideoListener implements DAUVideoListener {
        @Override
        public void onReceiveAdFailed(String error) {
            log("video onReceiveAdFailed " + error);
        }

        @Override
        public void onReceiveAdSuccess() {
            log("video onReceiveAdSuccess");
            if (mVideoButtonStatusCallback != null) {
                mVideoButtonStatusCallback.onVideoButtonStatus(1);
            }
        }

        @Override
        public void onVideoStarted() {
            log("video onVideoStarted");
        }

        @Override
        public void onVideoCompleted() {
            log("video onVideoCompleted");
        }

        @Override
        public void onVideoRewarded(String award) {
            log("video onVideoRewarded " + award);
            isVideoRewarded = true;
        }

        @Override
        public void onClickAd() {
            log("video onClickAd");
        }

        @Override
        public void onCloseAd() {
            log("video onCloseAd rewarded:" + isVideoRewarded);
            notifyVideoPlayStatus(isVideoRewarded ? VIDEO_STATUS_SUCCESS : VIDEO_STATUS_FAIL);
        }
    }

    private void notifyVideoPlayStatus(final int status) {
        mVideoPlayStatus = 0;
        // 结果在下一轮消息中回调，调用方 showVideo 之后才设置的回调也能收到
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mVideoPlayStatusCallback != null) {
                    mVideoPlayStatusCallback.onVideoPlayStatus(status);
                }
            }
        });
    }

    /**
     * 播放激励视频，结果通过 IVideoPlayStatusCallback 返回
     */
    public void showVideo(Activity act, int watchType) {
        log("showVideo watchType:" + watchType + " playStatus:" + mVideoPlayStatus);
        if (mVideoPlayStatus != 0) {
            return;
        }
        if (!isAllowShowVideo()) {
            notifyVideoPlayStatus(VIDEO_STATUS_FAIL);
            return;
        }
        mVideoPlayStatus = 1;
        isVideoRewarded = false;
        mVideoController.show();
    }

    /**
     * @param status 0 表示可以再次请求播放
     */
    public void setVideoPlayStatus(int status) {
        mVideoPlayStatus = status;
    }

    public void setVideoPlayStatusCallback(IVideoPlayStatusCallback callback) {
        mVideoPlayStatusCallback = callback;
    }

    public boolean isAllowShowVideo() {
        return mVideoController != null && mVideoController.isLoaded();
    }

    public void setVideoButtonStatusCallback(IVideoButtonStatusCallback callback) {
        mVideoButtonStatusCallback = callback;
        callback.onVideoButtonStatus(isAllowShowVideo() ? 1 : 0);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mIntersController != null) {
            mIntersController.onActivityResult(requestCode, resultCode, data);
        }
        if (mHomeIntersController != null) {
            mHomeIntersController.onActivityResult(requestCode, resultCode, data);
        }
        if (mVideoController != null) {
            mVideoController.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onConfigurationChanged(Activity act, Configuration newConfig) {
        if (mIntersController != null) {
            mIntersController.onConfigChanged(newConfig.orientation);
        }
        if (mHomeIntersController != null) {
            mHomeIntersController.onConfigChanged(newConfig.orientation);
        }
    }

    public void onPause() {
        if (mIntersController != null) {
            mIntersController.pause();
        }
        if (mHomeIntersController != null) {
            mHomeIntersController.pause();
        }
        if (mBannerController != null) {
            mBannerController.pause();
        }
        if (mVideoController != null) {
            mVideoController.pause();
        }
    }

    public void onResume() {
        if (mIntersController != null) {
            mIntersController.resume();
        }
        if (mHomeIntersController != null) {
            mHomeIntersController.resume();
        }
        if (mBannerController != null) {
            mBannerController.resume();
        }
        if (mVideoController != null) {
            mVideoController.resume();
        }
    }
}
