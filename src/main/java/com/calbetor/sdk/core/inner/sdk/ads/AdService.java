/*
 * Declares the SDK's ad-loading contract and the callback interfaces each format reports through.
 * Every load method takes a JmAdSlot and a listener; the feed, draw and two native listeners only
 * receive an error or the loaded ad object, while the splash, interstitial, banner, reward and
 * full-screen listeners extend AdListener and add format-specific events. Reward and full-screen
 * video are split into a load call and a later show call, and banner has its own destroy call.
 */
package com.calbetor.sdk.core.inner.sdk.ads;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.calbetor.sdk.common.ads.AdError;
import com.calbetor.sdk.common.ads.JmAdSlot;
import com.calbetor.sdk.core.inner.sdk.listener.AdListener;
import com.calbetor.sdk.core.inner.sdk.ads.banner.BannerAd;
import com.calbetor.sdk.core.inner.sdk.ads.draw.DrawAd;
import com.calbetor.sdk.core.inner.sdk.ads.nativead.InnerNativeAd;
import com.calbetor.sdk.core.inner.sdk.ads.nativedata.IJMFeedNativeAd;
import com.calbetor.sdk.core.inner.sdk.ads.nativedata.IJMNativeDataAd;
import com.calbetor.sdk.core.inner.sdk.ads.splash.SplashAd2;
import com.calbetor.sdk.core.inner.sdk.ads.view.InterstitialAd2;

/**
 * For reward and full-screen video, load must come before the matching show; in AdServiceImpl a
 * show with nothing cached reports an error through the listener from that load instead of
 * showing.
 */
public interface AdService {

    /**
     * 加载信息流广告
     */

    void loadFeedAd(@NonNull final JmAdSlot adSlot, @NonNull final FeedAdListener listener);

    /**
     * 加载Draw广告
     */

    void loadDrawAd(@NonNull final JmAdSlot adSlot, @NonNull final DrawAdListener listener);

    /**
     * 自渲染广告加载
     */

    void loadNativeDataAd(@NonNull final JmAdSlot adSlot, @NonNull final NativeDataAdListener listener);

    /**
     * 加载自渲染广告
     */
    void loadNativeAd(@NonNull final JmAdSlot adSlot, @NonNull final NativeAdListener listener);

    /**
     * 开屏广告加载
     */
    void loadSplash(@NonNull final JmAdSlot adSlot, @NonNull final SplashAdListener listener);

    /**
     * 加载插屏广告
     */

    void loadInterstitial(@NonNull final JmAdSlot adSlot, @NonNull final InterstitialAdListener2 listener);

    /**
     * Banner广告加载
     *
     * @param slot 广告请求信息
     */
    void loadBanner(@NonNull final JmAdSlot slot, @NonNull final BannerAdListener2 listener);

    /**
     * 销毁Banner
     */
    void destroyBanner();

    /**
     * 展示激励视频广告
     */
    void showRewardVideo(@NonNull final Activity activity);

    /**
     * 预加载激励视频广告信息
     */
    void loadRewardVideo(@NonNull final JmAdSlot adSlot, @NonNull final RewardVideoListener2 listener, final AppDownloadListener downloadListener);

    /**
     * 预加载全屏广告信息
     */
    void loadFullVideo(@NonNull final JmAdSlot adSlot, @NonNull final FullVideoListener listener);

    /**
     * 展示全屏广告视频广告
     */
    void showFullVideo(@NonNull final Activity activity);

    /**
     * 信息流广告监听
     */

    interface FeedAdListener {
        /***
         * 监听加载失败
         * @param errorInfo error信息
         */
        void onAdError(AdError errorInfo);

        /***
         * 加载成功
         */
        void onAdLoad(IJMFeedNativeAd ijmFeedNativeAd);
    }

    /***
     * 绘制广告监听
     */
    interface DrawAdListener {
        /***
         * 监听加载失败
         * @param errorInfo error信息
         */
        void onAdError(AdError errorInfo);

        /***
         * 加载成功
         */
        void onAdLoad(DrawAd drawAd);
    }

    /**
     * 自渲染广告监听
     */

    interface NativeDataAdListener {
        /***
         * 监听加载失败
         * @param errorInfo error信息
         */
        void onAdError(AdError errorInfo);

        /***
         * 加载成功
         */
        void onAdLoad(IJMNativeDataAd nativeDataAd);
    }

    /**
     * 自渲染广告监听
     */

    interface NativeAdListener {
        /***
         * 监听加载失败
         * @param errorInfo error信息
         */
        void onAdError(AdError errorInfo);

        /***
         * 加载成功
         */
        void onAdLoad(InnerNativeAd nativeAd);
    }

    /**
     * 开屏广告监听
     */

    interface SplashAdListener extends AdListener {
        /**
         * 广告加载成功
         *
         * @param splashAd 开屏广告
         */
        void onAdLoad(final SplashAd2 splashAd);
    }

    /**
     * 插屏广告监听
     */
    interface InterstitialAdListener2 extends AdListener {
        /**
         * AdServiceImpl stores this listener on the shared AdDisplay instance, so each
         * loadInterstitial replaces the listener set by the previous one.
         */
        void onAdShown();

        /**
         * 广告加载成功
         *
         * @param interstitialAd 插屏广告
         */
        void onAdLoad(final InterstitialAd2 interstitialAd);
    }

    /**
     * Banner广告监听
     */
    interface BannerAdListener2 extends AdListener {

        /**
         * Each loadBanner in AdServiceImpl hands this listener to a new BannerAdAdapter, so unlike
         * the interstitial and video listeners it is not shared between loads.
         */
        void onBannerShown();

        /**
         * 加载成功回调
         *
         * @param banner Banner广告
         */
        void onAdLoad(final BannerAd banner);
    }

    /**
     * 激励视频广告监听
     */
    interface RewardVideoListener2 extends AdListener {

        /**
         * AdServiceImpl keeps this listener on the AdRegistry singleton; besides these events it
         * receives AdListener's onAdError when showRewardVideo finds nothing cached, and onCloseAd
         * from BaseActivity.finishActivity when the activity type is TYPE_REWARD.
         */
        void onRewardVideoAdLoad();

        void onRewardVideoCached();

        void onAdVideoBarClick();

        void onRewardVerify();

        void onVideoComplete();
    }

    /**
     * 全屏广告监听
     */
    interface FullVideoListener extends AdListener{
        /**
         * Held on the AdPreloader singleton; receives AdListener's onAdError from showFullVideo
         * when nothing is cached, and onCloseAd from BaseActivity.finishActivity for any type
         * other than TYPE_REWARD.
         */
        void onVideoPrepared();

        void onVideoCached();

        void onAdVideoStartPlay();

        void onVideoComplete();
    }

    /*
    下载监听
    */
    interface AppDownloadListener {
        //开始下载
        void downloadStart(String appName);

        //结束下载
        void downloadSuccess(String appName);

        //安装开始
        void onInstallStart(String appName);

        //安装完成
        void onInstalled(String appName);
    }
}
