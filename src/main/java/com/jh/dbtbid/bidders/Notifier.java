package com.jh.dbtbid.bidders;

import com.jh.dbtbid.waterfall.Waterfall;
import com.jh.dbtbid.waterfall.WaterfallEntry;

public interface Notifier {
    void notifyBidderWinner(String auctionId, Waterfall waterfall);

    void notifyDisplayWinner(String auctionId, WaterfallEntry winner, double winnerCPM);
}
