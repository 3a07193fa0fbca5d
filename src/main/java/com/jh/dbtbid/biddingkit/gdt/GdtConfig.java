package com.jh.dbtbid.biddingkit.gdt;

/**
 * GDT 出价方持有的竞价配置（BiddingKit.getConfiguration 的内容）。
 */
class GdtConfig {
    private final String mConfiguration;

    GdtConfig(String configuration) {
        mConfiguration = configuration;
    }

    @Override
    public String toString() {
        return mConfiguration;
    }
}
