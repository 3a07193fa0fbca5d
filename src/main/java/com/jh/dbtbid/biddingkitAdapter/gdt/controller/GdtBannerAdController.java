/*
 * Shows one GDT unified banner for a bid and forwards the SDK's banner callbacks to a
 * DAUBidAdListener. loadAd takes the placement id from the config and builds the banner on the UI
 * thread. onADReceive applies the bid's pre-price as ECPM and reports the load. showAd adds the
 * banner to the view given by setRootView, and finishAd removes and destroys it. Every view
 * operation is posted through runOnUiThread, so the context must be an Activity.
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
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;

public class GdtBannerAdController implements DAUBaseAdController, UnifiedBannerADListener {
    private Context mContext;
    private DAUBiddingConfig mConfig;
    private DAUBidAdListener mBidAdListener;
    private UnifiedBannerView mBannerView;
    private ViewGroup rootView;
    private Bid mBid;
    private static String TAG = " DAU-Bidding-GdtBanner ";

    public GdtBannerAdController(Context context, DAUBiddingConfig config) {
        this.mContext = context;
        this.mConfig = config;
    }

    @Override
    public void loadAd(Bid bid) {
        log(" loadAd");
        // onAdRequest fires before the ids are checked. With a malformed adIdVals the listener
        // sees a request, but no load starts and no failure callback follows.
        if (mBidAdListener != null) {
            mBidAdListener.onAdRequest();
        }
        String[] idVal = mConfig.adIdVals.split(",");

        if (idVal.length < 2) {
            return;
        }
        // Stored only after the ids pass the check. The Runnable and onADReceive read it later.
        mBid = bid;

        String appId = idVal[0];
        String pid = idVal[1];
        log(" loadAd 加载广告");
        log(" appId:" + appId);
        log(" pid:" + pid);
        log(" token:" + bid.getCurrency());

        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Runs on the UI thread, where the SDK view has to be built. The bid's getCurrency
                // value, the one logged as token, is the last SDK argument.
                mBannerView = new UnifiedBannerView((Activity) mContext, pid, GdtBannerAdController.this, null, mBid.getCurrency());
                mBannerView.setRefresh(0);
                mBannerView.loadAD();
            }
        });
    }

    @Override
    public void showAd() {
        log(" showAd ");
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // If showAd runs before the load Runnable has created the banner, or before
                // setRootView, nothing is added.
                if (rootView != null && mBannerView != null) {
                    rootView.addView(mBannerView);
                }
            }
        });
    }

    @Override
    public void finishAd() {
        log(" finishAd ");
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The null check lets finishAd be called again safely. Clearing the field makes a
                // later showAd add nothing until the next loadAd.
                if (mBannerView != null) {
                    if (rootView != null) {
                        rootView.removeView(mBannerView);
                    }
                    mBannerView.destroy();
                    mBannerView = null;
                }
            }
        });

    }

    @Override
    public void setAdListener(DAUBidAdListener bidAdListener) {
        this.mBidAdListener = bidAdListener;
    }

    @Override
    public void setRootView(ViewGroup rootView) {
        this.rootView = rootView;
    }

    /**
     * 广告加载完成回调，设置竞价ECPM
     */
    @Override
    public void onADReceive() {
        log(" onADReceive ");
        // The ECPM is set before the listener hears onAdLoaded, so the price is already applied
        // when the listener acts.
        if (mBannerView != null && mBid != null) {
            log("设置ECPM:" + mBid.getPrePrice());
            mBannerView.setBidECPM(mBid.getPrePrice());
        }
        // Receipt of the ad counts as a load even when the ECPM step was skipped because the view
        // or bid was null.
        if (mBidAdListener != null) {
            mBidAdListener.onAdLoaded();
        }
    }

    /**
     * 在广告曝光时回调此函数
     */
    @Override
    public void onADExposure() {
        log(" onADExposure ");
        if (null != mBidAdListener) {
            mBidAdListener.onAdShow();
        }
    }

    /**
     * 在广告展开浮层时回调此函数
     */
    @Override
    public void onADOpenOverlay() {
        log(" onADOpenOverlay");
    }

    /**
     * 广告点击后离开当前应用时会触发此回调
     */
    @Override
    public void onADLeftApplication() {
        log(" onADLeftApplication");
    }

    /**
     * 在广告浮层关闭时回调此函数
     */
    @Override
    public void onADCloseOverlay() {
        log(" onADCloseOverlay");
    }

    /**
     * 点击广告时回调该函数
     */
    @Override
    public void onADClicked() {
        log(" onADClicked ");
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
        log(" onNoAD " + adError.getErrorMsg());
        if (null != mBidAdListener) {
            mBidAdListener.onAdLoadFailed();
        }
    }

    /**
     * 广告被关闭时回调该函数
     */
    @Override
    public void onADClosed() {
        log(" onADClosed ");
        if (null != mBidAdListener) {
            mBidAdListener.onAdClosed();
        }
    }

    private void log(String msg) {
        DAULogger.LogDByDebug(TAG + "---" + msg);
    }




}
