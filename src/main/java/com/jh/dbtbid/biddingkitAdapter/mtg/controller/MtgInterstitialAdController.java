/*
 * Wraps a bid-based interstitial video handler from the imported ad SDK behind the bidding
 * framework's controller interface. loadAd takes the placement id from the third comma-separated
 * config value and remembers the Bid. On the UI thread it then creates the handler, registers this
 * class as its listener and loads it with the bid's token, and showAd later shows it from the bid.
 * The SDK callbacks relay load success, load failure, show, show failure, click and close to the
 * DAUBidAdListener when one is set. isLoaded and the handler's own isBidReady together gate
 * showing.
 */
package com.jh.dbtbid.biddingkitAdapter.mtg.controller;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.jh.config.DAUBiddingConfig;
import com.jh.dbtbid.bidbase.Bid;
import com.jh.dbtbid.bidbase.DAUBaseAdController;
import com.jh.dbtbid.bidbase.DAUBidAdListener;
import com.jh.utils.DAULogger;
import com.mbridge.msdk.interstitialvideo.out.InterstitialVideoListener;
import com.mbridge.msdk.interstitialvideo.out.MBBidInterstitialVideoHandler;
import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.RewardInfo;

public class MtgInterstitialAdController implements DAUBaseAdController, InterstitialVideoListener {

    private static String TAG = " DAU-Bidding-MtgInterstitial ";

    private DAUBidAdListener mBidAdListener;
    private DAUBiddingConfig mConfig;
    private Context mContext;
    /**
     * Reset by every loadAd and set only by onVideoLoadSuccess; showAd needs both this and the
     * handler's ready state.
     */
    private boolean isLoaded = false;
    /**
     * Kept so the UI-thread task in loadAd can read the bid's token after loadAd has returned.
     */
    private Bid mBid;
    private MBBidInterstitialVideoHandler mMBInterstitalVideoHandler;

    public MtgInterstitialAdController(Context ctx, DAUBiddingConfig config) {
        this.mContext = ctx;
        this.mConfig = config;
    }

    private void log(String msg) {
        DAULogger.LogDByDebug(TAG + "---" + msg);
    }

    @Override
    public void finishAd() {


    }

    @Override
    public void loadAd(Bid bid) {
        // Requires an Activity context; a missing or finishing Activity ends the load with no
        // callback to the listener.
        if (mContext == null || ((Activity) mContext).isFinishing()) {
            return;
        }
        mBid = bid;
        String adIdValues = mConfig.adIdVals;
        final String[] vals = adIdValues.split(",");
        // With fewer than three parts, e.g. "a,b", there is no placement id at index 2, so the
        // load stops silently.
        if (vals.length < 3) {
            return;
        }
        final String pid = vals[2];
        log(" loadAd 加载广告");
        log(" pid:" + pid);
        log(" token" + bid.getCurrency());
        isLoaded = false;
        if (mBidAdListener != null) {
            mBidAdListener.onAdRequest();
        }
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A new handler is built on every load and replaces any earlier one; the listener
                // is attached before loadFromBid so the load's callbacks reach this controller.
                mMBInterstitalVideoHandler = new MBBidInterstitialVideoHandler(mContext, "", pid);
                mMBInterstitalVideoHandler.setInterstitialVideoListener(MtgInterstitialAdController.this);
                mMBInterstitalVideoHandler.loadFromBid(mBid.getCurrency());
            }
        });

    }

    @Override
    public void onAdClose(MBridgeIds ids, RewardInfo rewardInfo) {
        log(" onADClose 关闭广告");
        if (mBidAdListener != null) {
            mBidAdListener.onAdClosed();
        }
    }

    @Override
    public void onAdCloseWithIVReward(MBridgeIds ids, RewardInfo rewardInfo) {
        log(" onAdCloseWithIVReward");
    }

    @Override
    public void onAdShow(MBridgeIds ids) {
        log(" onADShow 展示广告");
        if (mBidAdListener != null) {
            mBidAdListener.onAdShow();
        }
    }

    @Override
    public void onEndcardShow(MBridgeIds ids) {
        log(" onEndcardShow");
    }

    /**
     * Not relayed; the framework's onAdLoaded is sent from onVideoLoadSuccess instead.
     */
    @Override
    public void onLoadSuccess(MBridgeIds ids) {
        log(" ==onLoadSuccess== ");
    }

    @Override
    public void onShowFail(MBridgeIds ids, String s) {
        log(" onShowFail msg: " + s);
        if (mMBInterstitalVideoHandler != null) {
            // The handler's cached video is cleared before the failure is reported; in the next
            // call, "" + s turns a null message into the text "null".
            mMBInterstitalVideoHandler.clearVideoCache();
        }
        if (mBidAdListener != null) {
            mBidAdListener.onAdShowFailed("" + s);
        }
    }

    @Override
    public void onVideoAdClicked(MBridgeIds ids) {
        log(" onADClick 点击广告");
        if (mBidAdListener != null) {
            mBidAdListener.onAdClick();
        }
    }

    @Override
    public void onVideoComplete(MBridgeIds ids) {
        log(" onVideoComplete");
    }

    /**
     * Every load failure maps to onAdLoadFailed; the SDK's message s is only logged.
     */
    @Override
    public void onVideoLoadFail(MBridgeIds ids, String s) {
        log(" onError msg: " + s);
        if (mBidAdListener != null) {
            mBidAdListener.onAdLoadFailed();
        }
    }

    @Override
    public void onVideoLoadSuccess(MBridgeIds ids) {
        log(" onVideoLoadSuccess 广告加载成功");
        isLoaded = true;
        if (mBidAdListener != null) {
            mBidAdListener.onAdLoaded();
        }
    }

    @Override
    public void setAdListener(DAUBidAdListener bidAdListener) {
        mBidAdListener = bidAdListener;
    }

    @Override
    public void setRootView(ViewGroup viewGroup) {
        log(" setRootView");
    }

    @Override
    public void showAd() {
        if (mContext == null || ((Activity) mContext).isFinishing()) {
            return;
        }
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Checked when the UI-thread task runs; if any condition fails nothing is shown
                // and the listener is not notified.
                if (null != mMBInterstitalVideoHandler && mMBInterstitalVideoHandler.isBidReady() && isLoaded) {
                    mMBInterstitalVideoHandler.showFromBid();
                }
            }
        });

    }
}
