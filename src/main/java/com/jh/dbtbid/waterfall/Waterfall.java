package com.jh.dbtbid.waterfall;

public interface Waterfall {
    Iterable<WaterfallEntry> entries();
}
