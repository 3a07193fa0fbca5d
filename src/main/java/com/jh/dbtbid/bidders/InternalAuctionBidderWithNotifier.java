package com.jh.dbtbid.bidders;

import com.jh.dbtbid.bidbase.Bid;
import com.jh.dbtbid.bidbean.BidRequestBean;
import com.jh.dbtbid.waterfall.Waterfall;
import com.jh.dbtbid.waterfall.WaterfallEntry;

/**
 * 参加远程竞价的出价方：把自己的请求写进竞价请求，并在竞价后收到胜出通知。
 */
public interface InternalAuctionBidderWithNotifier extends Bidder {
    void getPayload(String auctionKey, BidRequestBean bidRequestBean);

    Bid requestBid(String auctionKey);

    void notifyBidderWinner(String auctionKey, Waterfall waterfall, String placementId);

    void notifyDisplayWinner(String auctionKey, WaterfallEntry overallWinner, String placementId);
}
