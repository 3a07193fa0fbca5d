package com.jh.dbtbid.waterfall;

import com.jh.dbtbid.bidbase.Bid;

public interface WaterfallEntry {
    Bid getBid();

    double getCPMCents();

    String getEntryName();

    /**
     * 出价失败的原因（timeout、nobid、invalidrequest、unknownerror），成功时为空
     */
    String getErrorMsg();
}
