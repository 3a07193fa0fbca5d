package com.jh.dbtbid.implclasses;

import com.jh.dbtbid.abtesting.ABTestSegment;

public class ABTestSegmentImpl implements ABTestSegment {
    private final String mName;

    public ABTestSegmentImpl(String name) {
        mName = name;
    }

    @Override
    public String toString() {
        return mName;
    }
}
