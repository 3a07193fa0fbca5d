/*
 * Implements AdService by handing each request to a per-format loader. Banner, splash and the
 * native-style formats get a fresh loader per call, while interstitial, reward and full-screen
 * video go through shared instances (AdDisplay, AdRegistry, AdPreloader) whose slot and listener
 * fields each call overwrites. Reward and full-screen video are two-step: the load method stores
 * slot, listener and cache key on the shared instance, and the matching show method later checks
 * its cachedSlot and launches JMRewardActivity with a type extra. Most loads are posted to a
 * Handler, so loading starts after the call returns.
 */
package com.calbetor.sdk.core.inner.base.core.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;

import androidx.annotation.NonNull;

import com.calbetor.sdk.common.ads.JMRewardActivity;
import com.calbetor.sdk.common.ads.JmAdSlot;
import com.calbetor.sdk.common.dynamic.util.LogUtil;
import com.calbetor.sdk.common.dynamic.util.error.ErrorUtils;
import com.calbetor.sdk.core.inner.SdkCore;
import com.calbetor.sdk.core.inner.sdk.ads.AdService;
import com.calbetor.sdk.core.inner.sdk.ads.AdService.AppDownloadListener;
import com.calbetor.sdk.core.inner.sdk.ads.AdService.BannerAdListener2;
import com.calbetor.sdk.core.inner.sdk.ads.AdService.DrawAdListener;
import com.calbetor.sdk.core.inner.sdk.ads.AdService.FeedAdListener;
import com.calbetor.sdk.core.inner.sdk.ads.AdService.FullVideoListener;
import com.calbetor.sdk.core.inner.sdk.ads.AdService.InterstitialAdListener2;
import com.calbetor.sdk.core.inner.sdk.ads.AdService.NativeAdListener;
import com.calbetor.sdk.core.inner.sdk.ads.AdService.NativeDataAdListener;
import com.calbetor.sdk.core.inner.sdk.ads.AdService.RewardVideoListener2;
import com.calbetor.sdk.core.inner.sdk.ads.AdService.SplashAdListener;
import com.calbetor.sdk.core.inner.sdk.ads.banner.BannerAdAdapter;
import com.calbetor.sdk.core.inner.sdk.ads.reward.AdRegistry;
import com.calbetor.sdk.core.inner.sdk.ads.draw.DrawAdRequest;
import com.calbetor.sdk.core.inner.sdk.ads.nativead.NativeAdRequest;
import com.calbetor.sdk.core.inner.sdk.ads.nativedata.FeedNativeAd;
import com.calbetor.sdk.core.inner.sdk.ads.nativedata.NativeDataAd;
import com.calbetor.sdk.core.inner.sdk.ads.preload.AdPreloader;
import com.calbetor.sdk.core.inner.sdk.ads.splash.SplashAdLoader;
import com.calbetor.sdk.core.inner.sdk.ads.view.AdDisplay;

public final class AdServiceImpl implements AdService {

    /**
     * Null until loadBanner runs; while null, destroyBanner does nothing.
     */
    private BannerAdAdapter bannerController;

    @Override
    public final void destroyBanner() {
        if (bannerController != null) {
            bannerController.release();
        }
    }

    /**
     * Banner广告加载
     *
     * @param slot 广告请求信息
     */
    @Override
    public final void loadBanner(@NonNull final JmAdSlot slot, @NonNull final BannerAdListener2 listener) {
        // A new call replaces the stored controller without releasing the previous one, so a later
        // destroyBanner reaches only this banner.
        bannerController = new BannerAdAdapter(slot, listener);
        bannerController.render2();
    }

    /**
     * 展示激励视频广告
     */
    @Override
    public final void showRewardVideo(final Activity activity) {
        final AdRegistry adRegistry = AdRegistry.getInstance();
        // loadRewardVideo sets adSlot, not cachedSlot; while cachedSlot is still null the show
        // stops here, and error code 25088 goes to the listener from the last loadRewardVideo, or
        // nowhere if none was stored.
        if (adRegistry.cachedSlot == null) {
            if (adRegistry.listener != null) {
                adRegistry.listener.onAdError(ErrorUtils.getErrorInfo(25088));
            }
            return;
        }
        Intent intent = new Intent(activity, JMRewardActivity.class);
        // The intent is started from the SDK's application-wide context rather than the passed
        // activity, and starting an activity outside an activity context requires
        // FLAG_ACTIVITY_NEW_TASK; the activity argument only supplies the package for the
        // component.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Marks this launch as the reward flow under BaseActivity's TYPE key; showFullVideo sends
        // TYPE_FULL under the same key.
        intent.putExtra(BaseActivity.TYPE, BaseActivity.TYPE_REWARD);
        SdkCore.getContext().startActivity(intent);
        try {
            // Drops the downloadStates entry for the current slot id after launching; an exception
            // is only logged, so the already-started activity is unaffected.
            adRegistry.downloadStates.remove(adRegistry.cacheKey);
        } catch (Exception e) {
            LogUtil.e(e.toString());
        }
    }

    /**
     * 加载插屏广告
     */
    @Override
    public final void loadInterstitial(final JmAdSlot adSlot, final InterstitialAdListener2 listener) {
        // AdDisplay is shared, so a second interstitial load replaces the slot and listener of the
        // first; render2 is called directly here, not posted.
        AdDisplay adDisplay = AdDisplay.getInstance();
        adDisplay.adSlot = adSlot;
        adDisplay.listener = listener;
        adDisplay.render2();
    }

    /**
     * 开屏广告加载
     */
    @Override
    public final void loadSplash(@NonNull final JmAdSlot slot, @NonNull final SplashAdListener listener) {
        // Unlike most loads here, splash loading starts within this call rather than being posted
        // to a Handler.
        SplashAdLoader splashAdLoader = new SplashAdLoader(slot, listener);
        splashAdLoader.render2();
    }

    /**
     * 自渲染广告加载
     */

    @Override
    public final void loadNativeDataAd(@NonNull final JmAdSlot adSlot, @NonNull final NativeDataAdListener listener) {
        final NativeDataAd nativeDataAd = new NativeDataAd();
        nativeDataAd.adSlot = adSlot;
        nativeDataAd.nativeDataListener = listener;
        // new Handler() binds to the calling thread's Looper and throws if that thread has none,
        // so these load methods need a Looper thread such as the main thread; posting delays
        // loadAd until after this method has returned.
        final Handler handler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                nativeDataAd.loadAd(adSlot);
            }
        });
    }

    /**
     * 加载Native广告
     */
    @Override
    public final void loadNativeAd(@NonNull final JmAdSlot adSlot, @NonNull final NativeAdListener listener) {
        // Same pattern as loadNativeDataAd: configure a fresh request object, then post its
        // loadAd.
        final NativeAdRequest nativeAdRequest = new NativeAdRequest();
        nativeAdRequest.adSlot = adSlot;
        nativeAdRequest.listener = listener;
        final Handler handler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                nativeAdRequest.loadAd(adSlot);
            }
        });
    }

    /**
     * 加载信息流广告
     */

    @Override
    public final void loadFeedAd(@NonNull final JmAdSlot adSlot, @NonNull final FeedAdListener listener) {
        final FeedNativeAd feedNativeAd = new FeedNativeAd();
        feedNativeAd.adSlot = adSlot;
        feedNativeAd.adListener = listener;
        final Handler handler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                feedNativeAd.loadAd(adSlot);
            }
        });
    }

    /**
     * 加载Draw广告
     */

    @Override
    public final void loadDrawAd(@NonNull final JmAdSlot adSlot, @NonNull final DrawAdListener listener) {
        final DrawAdRequest nativeAdRequest = new DrawAdRequest();
        nativeAdRequest.adSlot = adSlot;
        nativeAdRequest.listener = listener;
        final Handler handler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                nativeAdRequest.loadAd(adSlot);
            }
        });
    }

    /**
     * 预加载激励视频广告信息
     */
    @Override
    public final void loadRewardVideo(@NonNull final JmAdSlot adSlot, @NonNull final RewardVideoListener2 listener, final AppDownloadListener downloadListener) {
        final AdRegistry adRegistry = AdRegistry.getInstance();
        // Fields are set before posting so listener and cache key are in place when loadAd runs
        // and when showRewardVideo reads them; a second call before the first post runs overwrites
        // them, so both posted loads report to the second listener.
        adRegistry.adSlot = adSlot;
        adRegistry.listener = listener;
        adRegistry.downloadListener = downloadListener;
        // The slot id becomes the key that showRewardVideo removes from downloadStates after
        // launching.
        adRegistry.cacheKey = adSlot.slotId;
        final Handler handler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                adRegistry.loadAd(adSlot);
            }
        });
    }

    /**
     * 加载全屏广告
     */
    @Override
    public final void loadFullVideo(final JmAdSlot adSlot, FullVideoListener listener) {
        final AdPreloader adPreloader = AdPreloader.getInstance();
        adPreloader.adSlot = adSlot;
        adPreloader.listener = listener;
        // adSlot is dereferenced without a null check, so a null slot throws NullPointerException
        // here, after adSlot and listener are already stored and before anything is posted.
        adPreloader.cacheKey = adSlot.slotId;
        final Handler handler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                adPreloader.loadAd(adSlot);
            }
        });
    }

    @Override
    public final void showFullVideo(final Activity activity) {
        AdPreloader adRegistry = AdPreloader.getInstance();
        // Same guard as showRewardVideo, using AdPreloader's cachedSlot and listener; unlike the
        // reward path, no downloadStates entry is cleared after launch.
        if (adRegistry.cachedSlot == null) {
            if (adRegistry.listener != null) {
                adRegistry.listener.onAdError(ErrorUtils.getErrorInfo(25088));
            }
            return;
        }
        Intent intent = new Intent(activity, JMRewardActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(BaseActivity.TYPE, BaseActivity.TYPE_FULL);
        SdkCore.getContext().startActivity(intent);
    }

}
