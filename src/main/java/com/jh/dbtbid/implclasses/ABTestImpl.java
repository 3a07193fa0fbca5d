package com.jh.dbtbid.implclasses;

import com.jh.dbtbid.abtesting.ABTestSegment;

import java.util.ArrayList;
import java.util.List;

/**
 * AB 分组：竞价只在当前分组的出价方之间进行。
 */
public class ABTestImpl {
    private final List<ABTestSegment> mSegments = new ArrayList<>();
    private ABTestSegment mCurrent;

    public void addSegment(ABTestSegment segment) {
        mSegments.add(segment);
    }

    public void setCurrent(ABTestSegment segment) {
        if (mSegments.contains(segment)) {
            mCurrent = segment;
        }
    }

    public ABTestSegment getCurrent() {
        return mCurrent;
    }
}
