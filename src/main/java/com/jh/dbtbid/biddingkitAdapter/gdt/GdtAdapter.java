/*
 * Connects the GDT SDK to the bidding framework for one platform id. setConfig stores the bidding
 * config, splits its comma-separated adIdVals into app and placement ids, reads the buyer id from
 * the SDK, and maps adzType and platform id to an ad format. On the first call only, it also asks
 * the controller factory for a controller of that format. createAuctionBidder then builds a
 * GdtBidder from the fields that setConfig filled, so setConfig must run first.
 */
package com.jh.dbtbid.biddingkitAdapter.gdt;

import android.content.Context;
import android.text.TextUtils;

import com.jh.bidadapter.DAUBidAdapter;
import com.jh.config.DAUAdzBaseConfig;
import com.jh.config.DAUBiddingConfig;
import com.jh.dbtbid.adformat.DAUAdBidFormat;
import com.jh.dbtbid.bidders.Bidder;
import com.jh.dbtbid.biddingkit.gdt.GdtBidder;
import com.jh.dbtbid.biddingkitAdapter.gdt.controller.GdtAdControllerFactory;
import com.jh.utils.DAULogger;
import com.qq.e.comm.managers.GDTAdSdk;

public class GdtAdapter extends DAUBidAdapter {

    public final static int ADPLAT_ID = 788;
    public final static int ADPLAT_ID2 = 791;

    private int mPlatformId;

    private DAUAdBidFormat mBidAdFormat;
    private String mAppId;
    private String mPlacementId;
    private String mBuyerId;

    private static String TAG = " DAU-Bidding-GdtAdapter ";


    public GdtAdapter(Context ctx, int platformId) {
        this.ctx = ctx;
        this.mPlatformId = platformId;
    }


    private DAUAdBidFormat getAdBidFormat()
    {
        // Starts as REWARDED_VIDEO, which is kept for any adzType other than 0 or 1, and for
        // adzType 1 when the platform id is neither 788 nor 791. For example, adzType 1 with
        // platformId 791 gives HALFINTERSTITIAL.
        DAUAdBidFormat adBidFormat = DAUAdBidFormat.REWARDED_VIDEO;

        switch (bidConfig.adzType)
        {
            case 0:
                adBidFormat = DAUAdBidFormat.BANNER;
                break;
            case 1:
                if (bidConfig.platformId == ADPLAT_ID){
                    adBidFormat = DAUAdBidFormat.INTERSTITIAL;
                }else if (bidConfig.platformId == ADPLAT_ID2){
                    adBidFormat = DAUAdBidFormat.HALFINTERSTITIAL;
                }
                break;
        }

        return adBidFormat;
    }

    private void log(String msg){
        DAULogger.LogDByDebug(TAG + "---" + msg);
    }

    /**
     * 设置ID参数
     */
    private void setIDVals() {

        // For example, "a,b,c" gives appId "a" and placement "b", and the rest is ignored. With
        // fewer than two parts the method returns early, so the ids and buyer id keep their
        // earlier values (null on a first call) and isCheck is left as it was.
        String[] idVal = bidConfig.adIdVals.split(",");

        if (idVal.length < 2)
        {
            return;
        }

        mAppId = idVal[0];
        mPlacementId = idVal[1];
        mBuyerId = GDTAdSdk.getGDTAdManger().getBuyerId();
        log(" appId: " + mAppId);
        log(" pid: " + mPlacementId);
        log(" buyerId: " + mBuyerId);
        // isCheck becomes true when either the placement id or the buyer id is non-empty. It is
        // never reset to false here.
        if (!TextUtils.isEmpty(mPlacementId) || !TextUtils.isEmpty(mBuyerId))
        {
            isCheck = true;
        }
        log(" create adapter isCheck :" + isCheck);
    }

    @Override
    public Bidder createAuctionBidder() {
        // Reads only fields set in setConfig, so before that call every id and the format are
        // null.
        return new GdtBidder.Builder(mAppId, mPlacementId, mPlatformId, mBidAdFormat, mBuyerId,"").build();
    }


    @Override
    public void setConfig(DAUAdzBaseConfig baseConfig, DAUBiddingConfig bidConfig) {

        // Passes the platform id from the constructor, not the one in bidConfig.
        super.setConfig(baseConfig,mPlatformId);
        // bidConfig must be assigned before setIDVals and getAdBidFormat, because both read it.
        this.bidConfig = bidConfig;
        setIDVals();
        DAUAdBidFormat adType = getAdBidFormat();

        // The controller and format are fixed by the first setConfig. Later calls refresh the ids
        // but keep the original controller and format.
        if (mBidAdFormat == null)
        {
            mCurrentAdController = GdtAdControllerFactory.getDefault().make(adType,this.bidConfig,ctx);
            mBidAdFormat = adType;
        }
    }

}
