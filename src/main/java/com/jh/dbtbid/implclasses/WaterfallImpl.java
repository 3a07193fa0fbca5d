package com.jh.dbtbid.implclasses;

import com.jh.dbtbid.waterfall.Waterfall;
import com.jh.dbtbid.waterfall.WaterfallEntry;

import java.util.ArrayList;
import java.util.List;

public class WaterfallImpl implements Waterfall {
    private final List<WaterfallEntry> mEntries = new ArrayList<>();

    public void insert(WaterfallEntry entry) {
        mEntries.add(entry);
    }

    @Override
    public Iterable<WaterfallEntry> entries() {
        return mEntries;
    }
}
