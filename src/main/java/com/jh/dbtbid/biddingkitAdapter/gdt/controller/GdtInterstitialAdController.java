/*
 * Runs a GDT unified interstitial in its fullscreen form (loadFullScreenAD and showFullScreenAD)
 * for one bid and forwards SDK callbacks to a DAUBidAdListener. loadAd parses the placement id and
 * starts the load on the UI thread. onADReceive applies the bid's pre-price as ECPM and sets
 * isLoaded, and showAd displays the ad only while that flag holds. finishAd just clears the flag,
 * and setRootView ignores its view.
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

public class GdtInterstitialAdController implements DAUBaseAdController, UnifiedInterstitialADListener {

    private Context mContext;
    private DAUBiddingConfig mConfig;
    private DAUBidAdListener mBidAdListener;

    private boolean isLoaded = false;
    private UnifiedInterstitialAD gdtAd;
    private Bid mBid;

    private static String TAG = " DAU-Bidding-GdtInterstitial ";

    public GdtInterstitialAdController(Context context, DAUBiddingConfig config) {
        this.mContext = context;
        this.mConfig = config;
    }


    @Override
    public void loadAd(final Bid bid) {
        // Fires before adIdVals is validated. When it has fewer than two parts, loadAd returns
        // with no load and no failure callback.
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

        log(" loadAd");
        log(" appId:" + appId);
        log(" pid:" + pid);
        log(" token:" + bid.getCurrency());

        // Reset before the new request, so a showAd during loading cannot display the earlier ad.
        isLoaded = false;

        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Built on the UI thread with the captured bid's getCurrency value as the last SDK
                // argument, and the fullscreen load variant is used.
                gdtAd = new UnifiedInterstitialAD((Activity) mContext, pid, GdtInterstitialAdController.this, null, bid.getCurrency());
                gdtAd.loadFullScreenAD();
            }
        });
    }

    @Override
    public void showAd() {
        log(" showAd ");
        // Skips posting when the Activity is already finishing.
        if (mContext != null && !((Activity)mContext).isFinishing()) {
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // All three checks must pass: ad created, SDK validity, and a completed
                    // onADReceive. Otherwise the call is silently dropped.
                    if (gdtAd != null && gdtAd.isValid() && isLoaded) {
                        log(" gdtAd.show");
                        gdtAd.showFullScreenAD((Activity) mContext);
                    }
                }
            });
        }
    }

    @Override
    public void finishAd() {
        log(" showAd ");
        // Leaves gdtAd in place and clears only the flag, so the next show needs a fresh
        // successful load.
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
        log(" onADReceive");
        // The ECPM comes from the stored bid's pre-price and is set before the listener learns of
        // the load.
        if (gdtAd != null && mBid != null) {
            log("设置ECPM:" + mBid.getPrePrice());
            gdtAd.setBidECPM(mBid.getPrePrice());
        }
        // Marked loaded regardless of whether the ECPM step ran.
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
        log(" onVideoCached 广告缓存成功");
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
        // A load failure leaves isLoaded false, so showAd will not display anything.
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

    private void log(String msg){
        DAULogger.LogDByDebug(TAG + "---" + msg);
    }


}
