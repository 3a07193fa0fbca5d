/*
 * Controller for one interstitial placement. It builds platform adapters by reflection, forwards
 * their load, show, click and close events to the app's DAUInterstitialListener, and also follows
 * a bidding path through bidAdListener. show() reports a request, asks the base class to show a
 * loaded ad and then arms TimeShowRunnable. A show event from an adapter or from the bid listener
 * cancels that timer; otherwise the timer reports a timeout on the shown adapter and drops it.
 * Closing an ad resets state and requests group 1 again, so another ad is loading for the next
 * show.
 */
package com.jh.controllers;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;

import com.jh.adapters.DAUAdsAdapter;
import com.jh.adapters.DAUInterstitialAdapter;
import com.jh.config.DAUAdPlatDistribConfig;
import com.jh.config.DAUInterstitialConfig;
import com.jh.dbtbid.bidbase.DAUBidAdListener;
import com.jh.listenser.DAUInterstitialCoreListener;
import com.jh.listenser.DAUInterstitialListener;
import com.jh.sdk.DAUAdzManager;
import com.jh.utils.DAULogger;
import com.weltaria.common.BaseActivityHelper;

import java.lang.reflect.Constructor;
import java.util.List;

public class DAUInterstitialController extends DAUGroupController implements DAUInterstitialCoreListener {
    DAUInterstitialListener callbackListener;
    Context ctx;
    String TAG = "DAUInterstitialController";
    /**
     * Both start as portrait: mShowOrientation changes only through onConfigChanged, and
     * mLoadOrientation only through setOrientation at the end of each show().
     */
    private int mLoadOrientation = Configuration.ORIENTATION_PORTRAIT;
    private int mShowOrientation = Configuration.ORIENTATION_PORTRAIT;

    /**
     * Runs getShowOutTime() ms after a confirmed show unless a show callback removes it first.
     * Clearing mShowAdapter at the end means a second run does nothing.
     */
    private Runnable TimeShowRunnable = new Runnable() {
        public void run() {
            if (mShowAdapter != null) {
                mShowAdapter.onShowDelay();
                int platId = mShowAdapter.getAdPlatId();
                log(" inter TimeShowRunnable platId " + platId);
                BaseActivityHelper.onEvent("InsertTimeOut", String.valueOf(platId));
                mShowAdapter.adsOnNewEvent(4);
                mShowAdapter.handle(0);
                mShowAdapter = null;
            }
        }
    };

    /**
     * Uses the shown adapter's own timeout, and SHOW_TIME when no adapter is being shown.
     */
    private int getShowOutTime() {
        if (mShowAdapter != null) {
            return mShowAdapter.getShowOutTime();
        }
        return SHOW_TIME;
    }

    private void log(String msg) {
        DAULogger.LogDByDebug(TAG + "-" + AdType + "-" + msg);
    }

    /**
     * True only when the adapter opts in to reloading on configuration change and the orientation
     * at show time differs from the one recorded by setOrientation.
     */
    private boolean needReload(DAUInterstitialAdapter DAUInterstitialAdapter) {
        return DAUInterstitialAdapter.reLoadByConfigChang()
                && mShowOrientation != mLoadOrientation;
    }

    /**
     * Bidding-path events. They mirror the adapter callbacks below, and they also update the base
     * class's request-completion and old/default ad state.
     */
    DAUBidAdListener bidAdListener = new DAUBidAdListener() {
        @Override
        public void onAdRequest() {
            log("bidAdListener onAdRequest  ");
        }

        @Override
        public void onAdBidAuction() {
            log("bidAdListener onAdBidAuction  ");
            reportBidderRequest();
        }

        @Override
        public void onAdBidPrice(int place) {
            log("bidAdListener onAdBidPrice platform: " + place);
            checkRequestComplete();
        }

        @Override
        public void onAdLoaded() {
            log("bidAdListener onAdLoaded  ");
            checkRequestComplete();
            setOldAdState();
        }

        @Override
        public void onAdShow() {
            log("bidAdListener onAdShow  ");
            if (mHandler != null) {
                mHandler.removeCallbacks(TimeShowRunnable);
            }
            reportIntersBack();
            callbackListener.onShowAd();
            onBidAdStarted();
        }

        @Override
        public void onAdClick() {
            log("bidAdListener onAdClick  ");
            callbackListener.onClickAd();
        }

        @Override
        public void onAdClosed() {
            log("bidAdListener onAdClosed  ");
            setDefaultAdState();
            setBidClosed();
            callbackListener.onCloseAd();
            // Reloads only when no waterfall ad is ready and the previous request round has
            // completed.
            if (isWaterfallLoaded() == false && isCompleteRequest) {
                requestAdaptersByGroup(1);
            }
        }

        @Override
        public void onAdRewarded(String award) {
            log("bidAdListener onAdRewarded  ");
        }

        @Override
        public void onAdCompleted() {
            log("bidAdListener onAdCompleted  ");
        }

        @Override
        public void onAdShowFailed(String msg) {
            log("bidAdListener onAdShowFailed  ");

        }

        @Override
        public void onAdLoadFailed() {
            log("bidAdListener onAdLoadFailed  ");
            setDefaultAdState();
            checkRequestComplete();
        }
    };

    /**
     * Adapter classes are looked up under "inters" before AdType is renamed, so home and time
     * placements use the same adapter list. "2" or "3" wins over "4": adzCode "34" gives "home
     * inters". Config, adapters and AdType are all set before super.init, and bidding starts after
     * it.
     */
    public DAUInterstitialController(DAUInterstitialConfig DAUInterstitialConfig, Context context, DAUInterstitialListener DAUInterstitialListener) {
        this.config = DAUInterstitialConfig;
        this.ctx = context;
        this.callbackListener = DAUInterstitialListener;
        AdType = "inters";
        adapters = (List) DAUAdzManager.getInstance().getAdapterClass().get(AdType);
        if (DAUInterstitialConfig.adzCode.contains("2") || DAUInterstitialConfig.adzCode.contains("3")) {
            AdType = "home inters";
        } else if (DAUInterstitialConfig.adzCode.contains("4")) {
            AdType = "time inters";
        }
        DAUInterstitialConfig.AdType = AdType;
        super.init(context);
        initBid(ctx, bidAdListener);
    }

    private void reportIntersBack() {
        log("DAUInterstitialController reportIntersBack");
        // With no config there is nothing to report against, so the base report is skipped.
        if (config == null) return;
        super.reportPlatformBack();
    }

    private void reportIntersRequest() {
        log("DAUInterstitialController reportIntersRequest");
        super.reportPlatformRequest();
    }

    /**
     * Each adapter class needs a public constructor taking (Context, DAUInterstitialConfig,
     * DAUAdPlatDistribConfig, DAUInterstitialCoreListener). If it is missing or throws, the stack
     * trace is printed and null is returned.
     */
    @Override
    public DAUAdsAdapter newDAUAdsdapter(Class<?> cls, DAUAdPlatDistribConfig platConfig) {
        DAUInterstitialAdapter DAUInterstitialAdapter = null;
        try {
            Constructor c = cls.getConstructor(new Class[]{Context.class, DAUInterstitialConfig.class,
                    DAUAdPlatDistribConfig.class, DAUInterstitialCoreListener.class});

            DAUInterstitialAdapter = (DAUInterstitialAdapter) c
                    .newInstance(new Object[]{ctx, config, platConfig, this});
        } catch (Exception e) {
            e.printStackTrace();
        }
        return DAUInterstitialAdapter;
    }

    @Override
    public void notifyReceiveAdFailed(String msg) {
        callbackListener.onReceiveAdFailed(msg);
    }

    @Override
    public void onReceiveAdFailed(DAUInterstitialAdapter adapter, String msg) {
        log("onReceiveAdFailed adapter " + adapter);
        // Only the base class's request tracking is updated; the app hears of failure through
        // notifyReceiveAdFailed.
        super.checkRequestComplete();
    }

    @Override
    public void onReceiveAdSuccess(DAUInterstitialAdapter adapter) {
        super.onAdLoaded(adapter);
        callbackListener.onReceiveAdSuccess();

    }

    @Override
    public void onShowAd(DAUInterstitialAdapter adapter) {
        // The ad did appear, so the show timeout must not fire.
        if (mHandler != null) {
            mHandler.removeCallbacks(TimeShowRunnable);
        }
        reportIntersBack();
        callbackListener.onShowAd();
    }

    @Override
    public void onClickAd(DAUInterstitialAdapter adapter) {
        callbackListener.onClickAd();
    }

    @Override
    public void onCloseAd(DAUInterstitialAdapter adapter) {
        // The app is told first, then base state is reset and group 1 is requested
        // unconditionally, unlike the bid close path.
        callbackListener.onCloseAd();
        super.onAdClosed(adapter);
        requestAdaptersByGroup(1);
    }

    /**
     * Does nothing without a config. When nothing is loaded, it requests group 1 only if the last
     * round has completed, and the app gets no callback in that case. The orientation is recorded
     * either way.
     */
    public void show() {
        if (config == null) return;
        reportIntersRequest();
        if (isLoaded()) {
            log(" show ");
            super.show(new DAUAdListener() {
                @Override
                public void onAdSuccessShow() {
                    // The timeout starts only once the base class confirms the show succeeded.
                    mHandler.postDelayed(TimeShowRunnable, getShowOutTime());
                }

                @Override
                public void onAdFailedToShow(String msg) {
                    callbackListener.onReceiveAdFailed(msg);
                }

            });

        } else {
            log(" show false to load ");
            if (isCompleteRequest) {
                requestAdaptersByGroup(1);
            }
        }
        setOrientation();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void pause() {
        super.pause();
    }

    @Override
    public void resume() {
        super.resume();
    }

    /**
     * Passes the inherited adapter field to the base close handling, not a bid-specific object.
     */
    private void setBidClosed() {
        super.onAdClosed(adapter);
    }

    /**
     * Expected to be called with a Configuration orientation value; needReload compares it with
     * mLoadOrientation.
     */
    public void onConfigChanged(int orientation) {
        mShowOrientation = orientation;
    }

    private void setOrientation() {
        if (ctx != null && ctx.getResources() != null) {
            mLoadOrientation = ctx.getResources().getConfiguration().orientation;
        }
    }

    /**
     * Only the context is dropped, so afterwards setOrientation does nothing and newly built
     * adapters receive a null context.
     */
    @Override
    public void close() {
        ctx = null;
    }
}
