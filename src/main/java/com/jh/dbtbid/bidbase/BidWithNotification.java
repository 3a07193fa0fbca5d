package com.jh.dbtbid.bidbase;

public interface BidWithNotification {
    void notifyLoss();

    void notifyWin();
}
