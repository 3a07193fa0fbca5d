package com.jh.dbtbid.bidbase;

public interface DAUBidAdListener {
    void onAdShow();

    void onAdShowFailed(String msg);

    void onAdClosed();

    void onAdLoadFailed();

    void onAdLoaded();

    void onAdClick();

    void onAdRequest();

    void onAdRewarded(String msg);

    void onAdCompleted();

    void onAdBidAuction();

    /**
     * @param platId 胜出竞价的平台 id，无胜出时为 0
     */
    void onAdBidPrice(int platId);
}
