/*
 * Bidder that takes part in an internal auction for one GDT placement. getPayload and requestBid
 * first stamp the auction key into the shared Builder, so the builder holds the id of the most
 * recent auction. requestBid creates one GdtNotifier and one GdtBid per auction key and keeps the
 * notifier in a synchronized map. The later notifyBidderWinner and notifyDisplayWinner calls look
 * up that notifier by the same key, so they send nothing unless requestBid ran for that key.
 * Payload building is delegated to GdtBidderPayloadBuilder.
 */
package com.jh.dbtbid.biddingkit.gdt;

import com.jh.dbtbid.adformat.DAUAdBidFormat;
import com.jh.dbtbid.bidbase.Bid;
import com.jh.dbtbid.bidbean.BidRequestBean;
import com.jh.dbtbid.bidders.Bidder;
import com.jh.dbtbid.bidders.InternalAuctionBidderWithNotifier;
import com.jh.dbtbid.bridge.BiddingKit;
import com.jh.dbtbid.waterfall.Waterfall;
import com.jh.dbtbid.waterfall.WaterfallEntry;
import com.jh.utils.DAULogger;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class GdtBidder implements InternalAuctionBidderWithNotifier {
    public static String NAME = "GDT_BIDDER";
    private static final String TAG = "GdtBidder";

    /**
     * The builder doubles as the bidder's mutable state, because its auction id is overwritten on
     * every request.
     */
    protected final Builder mBidderData;
    protected final GdtConfig mConfiguration;
    /**
     * Keyed by auction key, so a second requestBid with the same key replaces the earlier
     * notifier.
     */
    private Map<String, GdtNotifier> mGdtNotifiers;

    @Override
    public String getBidderName() {
        return mBidderData.getBidderName();
    }

    private void log(String msg) {
        DAULogger.LogDByDebug(TAG + "-" + msg);
    }

    private GdtBidder(Builder builder) {
        mBidderData = builder;
        mGdtNotifiers = Collections.synchronizedMap(new HashMap<String, GdtNotifier>());
        // Wraps the kit-wide configuration, which is read once when the bidder is constructed.
        mConfiguration = new GdtConfig(BiddingKit.getConfiguration());
    }

    @Override
    public void getPayload(String auctionKey, BidRequestBean bidRequestBean) {
        mBidderData.setAuctionId(auctionKey);
        long currentTime = System.currentTimeMillis();
        GdtBidderPayloadBuilder.getPayload(mBidderData,bidRequestBean,currentTime);
    }

    @Override
    public void notifyBidderWinner(String auctionKey, Waterfall waterfall, String placementId) {
        // A null waterfall, or a key that requestBid never registered, means nothing is reported.
        if(waterfall == null){
            return;
        }
        GdtNotifier gdtNotifier = mGdtNotifiers.get(auctionKey);
        if(gdtNotifier != null) {
            gdtNotifier.notifyBidderWinner(auctionKey, waterfall);
        }
    }

    @Override
    public void notifyDisplayWinner(String auctionKey, WaterfallEntry overallWinner, String placementId) {
        if(overallWinner == null){
            return;
        }
        GdtNotifier gdtNotifier = mGdtNotifiers.get(auctionKey);
        if(gdtNotifier != null) {
            // GdtNotifier does not use the 0 passed as the winner CPM; it reads the CPM from the
            // winner entry itself.
            gdtNotifier.notifyDisplayWinner(auctionKey, overallWinner, 0);
        }
    }

    @Override
    public Bid requestBid(String auctionKey) {
        log(" start request bid");
        mBidderData.setAuctionId(auctionKey);
        GdtNotifier gdtNotifier = new GdtNotifier(mBidderData, mConfiguration);
        mGdtNotifiers.put(auctionKey,gdtNotifier);
        GdtBid gdtBid = new GdtBid(mBidderData);
        // Linking the bid lets the notifier report OUTBID instead of TIMEOUT for this auction. The
        // bid's own notifier field is not set here, so GdtBid.notifyWin and notifyLoss do nothing
        // until setNotifier is called.
        if(mGdtNotifiers.containsKey(auctionKey)){
            mGdtNotifiers.get(auctionKey).setGdtBid(gdtBid);
        }
        return gdtBid;
    }

    /**
     * Holds the placement data fixed by the constructor plus the mutable auction id. build() hands
     * this same instance to the bidder rather than a copy.
     */
    public static class Builder {
        protected static final String IMPRESSION_ID = "Gdt Ad Impression";
        private DAUAdBidFormat mAdFormat;
        private String mPlacementId;
        private String mAuctionId;
        private String mAppId;
        private String mBuyerId;
        private String mSdkInfo;
        private int mPlatformId;

        public Builder(String appId, String placementId, int platformId,
                       DAUAdBidFormat adFormat, String buyerId, String sdkInfo) {
            mAppId = appId;
            mPlacementId = placementId;
            mPlatformId = platformId;
            mAdFormat = adFormat;
            mBuyerId = buyerId;
            mSdkInfo = sdkInfo;
        }

        public Bidder build() {
            return new GdtBidder(this);
        }

        protected DAUAdBidFormat getAdFormat() {
            return mAdFormat;
        }

        public String getAppId() {
            return mAppId;
        }

        protected String getAuctionId() {
            return mAuctionId;
        }

        public String getBuyerId() {
            return mBuyerId;
        }

        protected String getPlacementId() {
            return mPlacementId;
        }

        protected int getPlatformId() {
            return mPlatformId;
        }

        protected String getBidderName() {
            // The half-screen interstitial (791) is told apart from 788 by its own entry name.
            return mPlatformId == 791 ? "GDT_HALFBIDDER" : NAME;
        }

        public String getSdkInfo() {
            return mSdkInfo;
        }

        protected int getTimeoutMS() {
            return 1000;
        }

        public Builder setAuctionId(String auctionId) {
            mAuctionId = auctionId;
            return this;
        }

        protected String getImpressionId() {
            return IMPRESSION_ID;
        }
    }

}
