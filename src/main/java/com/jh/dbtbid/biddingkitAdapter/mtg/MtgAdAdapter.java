/*
 * Configures a bidding adapter for one ad platform. setConfig stores both configs and extracts the
 * app id, placement id and buyer uid from the comma-separated id string. It then picks an ad
 * format from the adzone type and, on the first call only, builds the matching controller through
 * MtgAdControllerFactory. createAuctionBidder packs those stored values into an MtgBidder, so it
 * depends on setConfig having run first.
 */
package com.jh.dbtbid.biddingkitAdapter.mtg;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.jh.bidadapter.DAUBidAdapter;
import com.jh.config.DAUAdzBaseConfig;
import com.jh.config.DAUBiddingConfig;
import com.jh.dbtbid.adformat.DAUAdBidFormat;
import com.jh.dbtbid.bidders.Bidder;
import com.jh.dbtbid.biddingkit.mtg.MtgBidder;
import com.jh.dbtbid.biddingkitAdapter.mtg.controller.MtgAdControllerFactory;
import com.jh.utils.DAULogger;
import com.mbridge.msdk.mbbid.out.BidManager;

public class MtgAdAdapter extends DAUBidAdapter {

    /**
     * Passed both to the base class in setConfig and to the bidder builder as the platform id.
     */
    public static final int ADPLAT_ID = 789;
    private static String TAG = " DAU-Bidding-MtgAdAdapter ";
    private String mAppId;
    private String mPlacementId;
    private String mBuyerId;
    private DAUAdBidFormat mBidAdFormat;
    private String sdkInfo;

    public MtgAdAdapter(Context ctx) {
        this.ctx = ctx;
    }

    /**
     * Maps adzType 0 to BANNER and 1 to INTERSTITIAL; any other value, e.g. 2, keeps the
     * REWARDED_VIDEO default.
     */
    private DAUAdBidFormat getAdBidFormat() {
        DAUAdBidFormat format = DAUAdBidFormat.REWARDED_VIDEO;
        int adType = bidConfig.adzType;
        switch (adType) {
            case 0:
                format = DAUAdBidFormat.BANNER;
                break;
            case 1:
                format = DAUAdBidFormat.INTERSTITIAL;
                break;
            default:
                break;
        }
        return format;
    }

    private void log(String msg) {
        DAULogger.LogDByDebug(TAG + "---" + msg);
    }


    private void setIDVals() {
        // Below API level 23 the id fields stay null and isCheck is left as it was.
        if (Build.VERSION.SDK_INT < 23) {
            DAULogger.LogDByDebug(" MTG 6.0 以下不再请求广告 ");
            return;
        }
        String adIdValues = bidConfig.adIdVals;
        String[] vals = adIdValues.split(",");
        // The id string needs at least three parts: part 0 is the app id and part 2 the placement
        // id, while part 1 is not read here.
        if (vals.length < 3) {
            return;
        }
        mAppId = vals[0];
        mPlacementId = vals[2];
        mBuyerId = BidManager.getBuyerUid(ctx);
        // A fixed string handed to the bidder builder alongside the ids.
        sdkInfo = "MAL_16.0.17";
        log(" appId: " + mAppId);
        log(" pid: " + mPlacementId);
        log(" buyerId: " + mBuyerId);
        if (!TextUtils.isEmpty(mPlacementId) || !TextUtils.isEmpty(mBuyerId)) {
            isCheck = true;
        }
        log(" create adapter isCheck :" + isCheck);
    }

    public Bidder createAuctionBidder() {
        MtgBidder bidder = new MtgBidder
                .Builder(mAppId, mPlacementId, ADPLAT_ID, mBidAdFormat, mBuyerId, sdkInfo)
                .build();
        return bidder;
    }

    public void setConfig(DAUAdzBaseConfig config, DAUBiddingConfig biddingConfig) {
        super.setConfig(config, ADPLAT_ID);
        bidConfig = biddingConfig;
        setIDVals();
        DAUAdBidFormat bidFormat = getAdBidFormat();

        // mBidAdFormat is null until the first setConfig, so later calls keep the first controller
        // and format even if adzType changes.
        if (null == mBidAdFormat) {
            mCurrentAdController = MtgAdControllerFactory.getDefault().make(bidFormat, bidConfig, ctx);
            mBidAdFormat = bidFormat;
        }

    }


}
