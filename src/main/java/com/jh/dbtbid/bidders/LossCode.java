package com.jh.dbtbid.bidders;

public enum LossCode {
    WIN,
    OUTBID,
    TIMEOUT,
    DID_NOT_PARTICIPATE
}
