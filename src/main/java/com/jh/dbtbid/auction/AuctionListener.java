package com.jh.dbtbid.auction;

import com.jh.dbtbid.waterfall.Waterfall;

public interface AuctionListener {
    void onAuctionCompleted(Waterfall outputWaterfall);
}
