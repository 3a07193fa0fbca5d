package com.jh.dbtbid.utils;

import com.jh.dbtbid.waterfall.Waterfall;
import com.jh.dbtbid.waterfall.WaterfallEntry;

public class Utils {

    /**
     * 有出价的条目中价格最高的两个：[0] 胜出者，[1] 第二名；没有时为 null。
     */
    public static WaterfallEntry[] getFirstAndSecondBidderEntries(Waterfall waterfall) {
        WaterfallEntry[] top = new WaterfallEntry[2];
        if (waterfall == null) {
            return top;
        }
        for (WaterfallEntry entry : waterfall.entries()) {
            if (entry.getBid() == null) {
                continue;
            }
            if (top[0] == null || entry.getCPMCents() > top[0].getCPMCents()) {
                top[1] = top[0];
                top[0] = entry;
            } else if (top[1] == null || entry.getCPMCents() > top[1].getCPMCents()) {
                top[1] = entry;
            }
        }
        return top;
    }
}
