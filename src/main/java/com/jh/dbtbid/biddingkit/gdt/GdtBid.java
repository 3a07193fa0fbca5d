/*
 * Bid object handed out per auction for the GDT bidder. Placement, bidder name and platform id are
 * read from the shared builder on each call, while price and pre-price are fixed at zero and
 * currency and payload at null. Win and loss reports go through an optional notifier.
 */
package com.jh.dbtbid.biddingkit.gdt;

import com.jh.dbtbid.bidbase.Bid;
import com.jh.dbtbid.bidbase.BidWithNotification;

class GdtBid implements Bid, BidWithNotification {
    private static final String TAG = "GdtBid";

    /**
     * This is the same builder instance the bidder owns, and the getters read it live rather than
     * copying its values.
     */
    private GdtBidder.Builder mBidDate;

    protected GdtBid(GdtBidder.Builder builder){
        mBidDate = builder;
    }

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
        return null;
    }

    @Override
    public String getBidderName() {
        return mBidDate.getBidderName();
    }

    @Override
    public String getPlacementId() {
        return mBidDate.getPlacementId();
    }

    @Override
    public int getPlatId() {
        return mBidDate.getPlatformId();
    }

    private GdtNotifier mNotifier;
    @Override
    public void notifyLoss() {
        // Without a notifier set through setNotifier, both the win and the loss report are
        // skipped.
        if (mNotifier != null){
            mNotifier.notifyWinner("", "OTHER", 0.0, true);
        }
    }

    @Override
    public void notifyWin() {
        if (mNotifier != null){
            mNotifier.notifyWinner("", getBidderName(), getPrice(),true);
        }
    }

    public void setNotifier(GdtNotifier notifier) {
        this.mNotifier = notifier;
    }
}
