package com.jh.dbtbid.bidders;

public interface Bidder {
    String getBidderName();
}
