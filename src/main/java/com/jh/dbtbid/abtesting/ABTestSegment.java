package com.jh.dbtbid.abtesting;

public interface ABTestSegment {
}
