package com.jh.dbtbid.implclasses;

import com.jh.dbtbid.bidbase.Bid;
import com.jh.dbtbid.waterfall.WaterfallEntry;

public class WaterfallEntryImpl implements WaterfallEntry {
    private final Bid mBid;
    private final double mCpmCents;
    private final String mEntryName;
    private final String mErrorMsg;

    public WaterfallEntryImpl(Bid bid, double cpmCents, String entryName) {
        this(bid, cpmCents, entryName, null);
    }

    public WaterfallEntryImpl(Bid bid, double cpmCents, String entryName, String errorMsg) {
        mBid = bid;
        mCpmCents = cpmCents;
        mEntryName = entryName;
        mErrorMsg = errorMsg;
    }

    @Override
    public Bid getBid() {
        return mBid;
    }

    @Override
    public double getCPMCents() {
        return mCpmCents;
    }

    @Override
    public String getEntryName() {
        return mEntryName;
    }

    @Override
    public String getErrorMsg() {
        return mErrorMsg;
    }
}
