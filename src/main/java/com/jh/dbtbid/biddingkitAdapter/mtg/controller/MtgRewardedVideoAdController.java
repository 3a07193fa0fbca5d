/*
 * Wraps a bid-based rewarded video handler from the imported ad SDK behind the bidding framework's
 * controller interface. loadAd reads the placement id from the third comma-separated config value
 * and stores the Bid. On the UI thread it then builds the handler, registers this class as
 * listener, enables reward plus and loads from the bid token. showAd shows from the same token
 * once both isLoaded and the handler's isBidReady are true. SDK callbacks are forwarded to the
 * DAUBidAdListener, with the reward reported when the video completes rather than on close.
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
import com.mbridge.msdk.out.MBBidRewardVideoHandler;
import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.RewardInfo;
import com.mbridge.msdk.out.RewardVideoListener;

public class MtgRewardedVideoAdController implements DAUBaseAdController, RewardVideoListener {

    private static String TAG = " Bidding-MtgRewardedVideo ";

    private DAUBidAdListener mBidAdListener;
    private DAUBiddingConfig mConfig;
    private Context mContext;
    private MBBidRewardVideoHandler mMBRewardVideoHandler;
    /**
     * Reset by loadAd and set by onVideoLoadSuccess; one of the two conditions showAd checks
     * before showing.
     */
    private boolean isLoaded = false;
    /**
     * Its token is read both by the load task and by showAd, so showAd relies on an earlier loadAd
     * having stored it.
     */
    private Bid mBid;


    public MtgRewardedVideoAdController(Context ctx, DAUBiddingConfig config) {
        this.mContext = ctx;
        this.mConfig = config;
    }

    private void log(String msg) {
        DAULogger.LogDByDebug(TAG + "---" + msg);
    }

    @Override
    public void finishAd() {
        log(" finishAd");
    }

    @Override
    public void loadAd(Bid bid) {
        // The context must be an Activity; a missing or finishing one ends the load with no
        // listener callback.
        if (mContext == null || ((Activity) mContext).isFinishing()) {
            return;
        }
        mBid = bid;
        String adIdValues = mConfig.adIdVals;
        final String[] vals = adIdValues.split(",");
        // Needs at least three comma-separated parts with the placement id at index 2, e.g.
        // "a,b,p" gives pid "p"; otherwise the load ends silently.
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
                // A fresh handler on each load; the listener and the reward setting are applied
                // before loadFromBid starts the request.
                mMBRewardVideoHandler = new MBBidRewardVideoHandler(mContext, "", pid);
                mMBRewardVideoHandler.setRewardVideoListener(MtgRewardedVideoAdController.this);
                mMBRewardVideoHandler.setRewardPlus(true);
                mMBRewardVideoHandler.loadFromBid(mBid.getCurrency());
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

    @Override
    public void onLoadSuccess(MBridgeIds ids) {
        // Not relayed; onAdLoaded goes out from onVideoLoadSuccess.
        log(" ==onLoadSuccess==");
    }

    @Override
    public void onShowFail(MBridgeIds ids, String s) {
        log(" onShowFail msg: " + s);
        if (mBidAdListener != null) {
            // "" + s turns a null message into the text "null".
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
        // Video completion is what triggers onAdRewarded here; this controller never sends
        // onAdCompleted.
        log(" onReward 播放完成");
        if (mBidAdListener != null) {
            mBidAdListener.onAdRewarded("");
        }
    }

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
        log(" showAd ");
        if (mContext == null || ((Activity) mContext).isFinishing()) {
            return;
        }
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (null != mMBRewardVideoHandler && mMBRewardVideoHandler.isBidReady() && isLoaded) {
                    // Reuses the stored Bid's token for the show; if the check fails inside the
                    // UI-thread task, nothing happens and no listener is told.
                    mMBRewardVideoHandler.showFromBid(mBid.getCurrency());
                }
            }
        });

    }
}
