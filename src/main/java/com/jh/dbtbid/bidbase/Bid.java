package com.jh.dbtbid.bidbase;

/**
 * 一次竞价的出价：价格、回传给 SDK 的 token（getCurrency）以及出价方与广告位。
 */
public interface Bid {
    double getPrice();

    int getPrePrice();

    String getCurrency();

    String getPayload();

    String getBidderName();

    String getPlacementId();

    int getPlatId();
}
