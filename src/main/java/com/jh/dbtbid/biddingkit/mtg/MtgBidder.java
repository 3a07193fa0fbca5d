package com.jh.dbtbid.biddingkit.mtg;

import com.jh.dbtbid.adformat.DAUAdBidFormat;
import com.jh.dbtbid.bidbase.Bid;
import com.jh.dbtbid.bidbean.BidImpBean;
import com.jh.dbtbid.bidbean.BidRequestBean;
import com.jh.dbtbid.bidders.InternalAuctionBidderWithNotifier;
import com.jh.dbtbid.utils.DAUBidConstant;
import com.jh.dbtbid.waterfall.Waterfall;
import com.jh.dbtbid.waterfall.WaterfallEntry;
import com.jh.utils.DAULogger;

/**
 * MTG 出价方：把 MTG 广告位写进竞价请求（编号 2）。MTG 没有胜出通知地址，通知不发送。
 */
public class MtgBidder implements InternalAuctionBidderWithNotifier {
    public static final String NAME = "MTG_BIDDER";
    private static final String TAG = "MtgBidder";

    private final Builder mBidderData;

    private MtgBidder(Builder builder) {
        mBidderData = builder;
    }

    @Override
    public String getBidderName() {
        return NAME;
    }

    @Override
    public void getPayload(String auctionKey, BidRequestBean bean) {
        DAULogger.LogDByDebug(TAG + "-getPayload appId: " + mBidderData.mAppId + " placementId: " + mBidderData.mPlacementId);
        BidImpBean imp = new BidImpBean();
        imp.setAdzTag(String.valueOf(mBidderData.mPlatformId));
        imp.setTagId(mBidderData.mPlacementId);
        if (mBidderData.mAdFormat != null) {
            boolean landscape = DAUBidConstant.getInstance().isLandscape();
            imp.getVideo().setHeight(mBidderData.mAdFormat.getHeight(landscape));
            imp.getVideo().setWeight(mBidderData.mAdFormat.getWidth(landscape));
        }
        bean.getImpList().get(BidRequestBean.KEY_MTG).add(imp);
        bean.getExt().getBuyerId().put(BidRequestBean.KEY_MTG, mBidderData.mBuyerId);
        bean.getApp().getAppId().put(BidRequestBean.KEY_MTG, mBidderData.mAppId);
    }

    @Override
    public Bid requestBid(String auctionKey) {
        return new Bid() {
            @Override
            public double getPrice() {
                return 0;
            }

            @Override
            public int getPrePrice() {
                return 0;
            }

            @Override
            public String getCurrency() {
                return null;
            }

            @Override
            public String getPayload() {
                return mBidderData.mSdkInfo;
            }

            @Override
            public String getBidderName() {
                return NAME;
            }

            @Override
            public String getPlacementId() {
                return mBidderData.mPlacementId;
            }

            @Override
            public int getPlatId() {
                return mBidderData.mPlatformId;
            }
        };
    }

    @Override
    public void notifyBidderWinner(String auctionKey, Waterfall waterfall, String placementId) {
    }

    @Override
    public void notifyDisplayWinner(String auctionKey, WaterfallEntry overallWinner, String placementId) {
    }

    public static class Builder {
        private final String mAppId;
        private final String mPlacementId;
        private final int mPlatformId;
        private final DAUAdBidFormat mAdFormat;
        private final String mBuyerId;
        private final String mSdkInfo;

        public Builder(String appId, String placementId, int platformId,
                       DAUAdBidFormat adFormat, String buyerId, String sdkInfo) {
            mAppId = appId;
            mPlacementId = placementId;
            mPlatformId = platformId;
            mAdFormat = adFormat;
            mBuyerId = buyerId;
            mSdkInfo = sdkInfo;
        }

        public MtgBidder build() {
            return new MtgBidder(this);
        }
    }
}
