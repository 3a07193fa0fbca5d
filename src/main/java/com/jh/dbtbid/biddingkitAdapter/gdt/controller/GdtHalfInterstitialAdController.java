/*
 * Runs a GDT unified interstitial in its non-fullscreen form (loadAD and show) for one bid and
 * forwards SDK callbacks to a DAUBidAdListener. The isLoaded flag gates display: loadAd and
 * finishAd clear it, and onADReceive sets it. SDK calls are posted to the UI thread of the
 * Activity given as context. setRootView only logs, because this format does not use a host view.
 */
package com.jh.dbtbid.biddingkitAdapter.gdt.controller;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.jh.config.DAUBiddingConfig;
import com.jh.dbtbid.bidbase.Bid;
import com.jh.dbtbid.bidbase.DAUBaseAdController;
import com.jh.dbtbid.bidbase.DAUBidAdListener;
import com.jh.utils.DAULogger;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;

public class GdtHalfInterstitialAdController implements DAUBaseAdController, UnifiedInterstitialADListener {

    private Context mContext;
    private DAUBiddingConfig mConfig;
    private DAUBidAdListener mBidAdListener;

    private boolean isLoaded = false;
    private UnifiedInterstitialAD gdtAd;
    private Bid mBid;

    private static String TAG = "DAU-Bidding-GdtHalfInterstitial";

    public GdtHalfInterstitialAdController(Context context, DAUBiddingConfig config) {
        this.mContext = context;
        this.mConfig = config;
    }

    private void log(String msg){
        DAULogger.LogDByDebug(TAG + "---" + msg);
    }

    @Override
    public void loadAd(final Bid bid) {
        // Reported before the id check, so a bad adIdVals yields a request event with no load and
        // no failure.
        if (mBidAdListener != null) {
            mBidAdListener.onAdRequest();
        }

        String[] idVal = mConfig.adIdVals.split(",");

        if (idVal.length < 2) {
            return;
        }

        mBid = bid;

        final String appId = idVal[0];
        final String pid = idVal[1];

        log(" loadAd 加载广告");
        log(" appId:" + appId);
        log(" pid:" + pid);
        log(" token" + bid.getCurrency());

        // Cleared before the new load starts, so showAd cannot display the previous ad while the
        // new one is pending.
        isLoaded = false;

        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Uses the final bid parameter captured by the Runnable, not mBid. Its getCurrency
                // value is passed as the last SDK argument.
                gdtAd = new UnifiedInterstitialAD((Activity) mContext, pid, GdtHalfInterstitialAdController.this, null, bid.getCurrency());
                gdtAd.loadAD();
            }
        });
    }

    @Override
    public void showAd() {
        log(" showAd ");
        // Posts nothing when the Activity is finishing. The cast assumes the context is an
        // Activity.
        if (mContext != null && !((Activity)mContext).isFinishing()) {
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Shows only when three things hold: the ad object exists, the SDK still
                    // reports it valid, and onADReceive has run since the last reset.
                    if (gdtAd != null && gdtAd.isValid() && isLoaded) {
                        gdtAd.show();
                    }
                }
            });
        }
    }

    @Override
    public void finishAd() {
        log(" showAd ");
        // Only the flag is cleared and gdtAd is kept. A later showAd does nothing until another
        // load reaches onADReceive.
        isLoaded = false;
    }

    @Override
    public void setAdListener(DAUBidAdListener bidAdListener) {
        this.mBidAdListener = bidAdListener;
    }

    @Override
    public void setRootView(ViewGroup rootView) {
        log(" setRootView");
    }

    /**
     * 插屏广告加载完成回调
     */
    @Override
    public void onADReceive() {
        log(" onADReceive ");
        // The bid's pre-price is applied as ECPM before the ad is marked loaded and the listener
        // is told.
        if (gdtAd != null && mBid != null) {
            log("设置ECPM:" + mBid.getPrePrice());
            gdtAd.setBidECPM(mBid.getPrePrice());
        }
        // Set even when the ECPM step was skipped, so showAd can still proceed.
        isLoaded = true;
        if (null != mBidAdListener) {
            mBidAdListener.onAdLoaded();
        }
    }

    /**
     * 视频广告加载完成回调
     */
    @Override
    public void onVideoCached() {
        log(" onVideoCached");
    }

    /**
     * 插屏广告展示时回调
     */
    @Override
    public void onADExposure() {
        log(" onADExposure");
        if (null != mBidAdListener) {
            mBidAdListener.onAdShow();
        }
    }

    /**
     * 插屏广告点击时回调
     */
    @Override
    public void onADClicked() {
        log(" onADClicked");
        if (null != mBidAdListener) {
            mBidAdListener.onAdClick();
        }
    }

    /***
     * 该函数会在广告请求失败后回调
     * @param adError 错误信息
     */
    @Override
    public void onNoAD(AdError adError) {
        log(" onNoAD");
        if (null != mBidAdListener) {
            mBidAdListener.onAdLoadFailed();
        }
    }

    /**
     * 插屏广告浮层展开时回调
     */
    @Override
    public void onADOpened() {
        log(" onADOpened");
    }

    /**
     * 插屏广告关闭时回调
     */
    @Override
    public void onADClosed() {
        log(" onADClose 关闭广告");
        if (null != mBidAdListener) {
            mBidAdListener.onAdClosed();
        }
    }

    /**
     * 点击广告后离开当前应用时回调
     */
    @Override
    public void onADLeftApplication() {
        log(" onADLeftApplication");
    }


    /**
     *插屏渲染成功回调
     */
    @Override
    public void onRenderSuccess() {
        log(" onRenderSuccess");
    }

    /**
     *插屏渲染失败回调
     */
    @Override
    public void onRenderFail() {
        log(" onRenderFail");
    }

}
