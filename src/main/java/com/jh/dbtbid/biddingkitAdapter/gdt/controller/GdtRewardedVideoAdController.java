/*
 * Adapts a rewarded-video ad object from the imported ad SDK to the bidding framework's controller
 * interface. loadAd reads the app id and placement id from the config and stores the Bid. It then
 * builds and loads a RewardVideoAD on the UI thread, and showAd later displays it. The SDK reports
 * back through the RewardVideoADListener methods here, which are relayed to the DAUBidAdListener
 * set by setAdListener when one is present. The isLoaded flag is shared state: loadAd and finishAd
 * clear it, onVideoCached sets it, and showAd shows only when it is true.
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
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;

import java.util.Map;

public class GdtRewardedVideoAdController implements DAUBaseAdController, RewardVideoADListener {

    private static String TAG = " DAU-Bidding-GdtRewardedVideo ";

    private DAUBidAdListener mBidAdListener;
    private DAUBiddingConfig mConfig;
    private Context mContext;
    private RewardVideoAD mRewardVideoAD;
    /**
     * Becomes true only in onVideoCached, so showAd never displays an ad whose video has not been
     * cached yet.
     */
    private boolean isLoaded = false;
    /**
     * The Bid from the latest loadAd; onADLoad reads its pre-price to report the ECPM back to the
     * SDK.
     */
    private Bid mBid;


    public GdtRewardedVideoAdController(Context ctx, DAUBiddingConfig config) {
        this.mContext = ctx;
        this.mConfig = config;
    }

    private void log(String msg) {
        DAULogger.LogDByDebug(TAG + "---" + msg);
    }

    /**
     * Only clears isLoaded; the RewardVideoAD object is kept, but showAd will refuse it until
     * another load caches a video.
     */
    @Override
    public void finishAd() {
        log(" finishAd ");
        isLoaded = false;
    }

    @Override
    public void loadAd(Bid bid) {
        // The cast assumes the context is an Activity; a missing or finishing Activity gets no
        // request, and the listener hears nothing.
        if (mContext == null || ((Activity) mContext).isFinishing()) {
            return;
        }
        mBid = bid;
        String adIdValues = mConfig.adIdVals;
        // adIdVals is comma-separated with the app id first and the placement id second, e.g.
        // "a,p" gives appId "a" and pid "p"; with fewer than two parts the load stops without
        // telling the listener.
        final String[] vals = adIdValues.split(",");
        if (vals.length < 2) {
            return;
        }
        String appId = vals[0];
        final String pid = vals[1];
        log(" loadAd 加载广告");
        log(" appId:" + appId);
        log(" pid:" + pid);
        log(" token" + bid.getCurrency());
        // Cleared before the new request so a show issued before onVideoCached cannot display an
        // older ad.
        isLoaded = false;
        if (mBidAdListener != null) {
            mBidAdListener.onAdRequest();
        }

        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A new SDK object is built on every load, with this controller as its listener
                // and the bid's currency value passed as the token shown in the log above.
                mRewardVideoAD = new RewardVideoAD(mContext, pid, GdtRewardedVideoAdController.this, false,bid.getCurrency());
                mRewardVideoAD.loadAD();
            }
        });

    }

    @Override
    public void onADClick() {
        log(" onADClick 点击广告");
        if (mBidAdListener != null) {
            mBidAdListener.onAdClick();
        }
    }

    @Override
    public void onADClose() {
        log(" onADClose 关闭广告");
        if (mBidAdListener != null) {
            mBidAdListener.onAdClosed();
        }
    }

    @Override
    public void onADExpose() {
        log(" onADExpose");
    }

    @Override
    public void onADLoad() {
        // Load success is not relayed here; onAdLoaded waits for onVideoCached. The winning bid's
        // pre-price is handed to the SDK as the bid ECPM.
        log(" ==onADLoad== ");
        if (mRewardVideoAD != null && mBid != null) {
            log("设置ECPM:" + mBid.getPrePrice());
            mRewardVideoAD.setBidECPM(mBid.getPrePrice());
        }
    }

    @Override
    public void onADShow() {
        log(" onADShow 展示广告");
        if (mBidAdListener != null) {
            mBidAdListener.onAdShow();
        }
    }

    @Override
    public void onError(AdError adError) {
        log(" onError code: " + adError.getErrorCode() + " msg:" + adError.getErrorMsg());
        if (mBidAdListener != null) {
            mBidAdListener.onAdLoadFailed();
        }
    }

    @Override
    public void onReward(Map<String, Object> map) {
        // The reward map from the SDK is ignored; the listener is told of the reward without its
        // details.
        log(" onReward 广告奖励");
        if (mBidAdListener != null) {
            mBidAdListener.onAdRewarded("");
        }
    }

    @Override
    public void onVideoCached() {
        log(" onVideoCached 广告缓存成功");
        isLoaded = true;
        if (mBidAdListener != null) {
            mBidAdListener.onAdLoaded();
        }
    }

    @Override
    public void onVideoComplete() {
        // Completion is reported separately from the reward, through onAdCompleted.
        log(" onReward 播放完成");
        if (mBidAdListener != null) {
            mBidAdListener.onAdCompleted();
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
                // The check runs when the UI-thread task executes, not when showAd is called; if
                // it fails nothing is shown and no listener is told.
                if (null != mRewardVideoAD && isLoaded) {
                    mRewardVideoAD.showAD();
                }
            }
        });

    }
}
