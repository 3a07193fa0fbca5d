package com.jh.dbtbid.biddingkitAdapter.gdt.controller;

import android.content.Context;

import com.jh.config.DAUBiddingConfig;
import com.jh.dbtbid.adformat.DAUAdBidFormat;
import com.jh.dbtbid.bidbase.DAUBaseAdController;

/**
 * 按广告形式创建 GDT 竞价广告控制器。
 */
public class GdtAdControllerFactory {
    private static final GdtAdControllerFactory DEFAULT = new GdtAdControllerFactory();

    public static GdtAdControllerFactory getDefault() {
        return DEFAULT;
    }

    public DAUBaseAdController make(DAUAdBidFormat format, DAUBiddingConfig config, Context ctx) {
        switch (format) {
            case BANNER:
                return new GdtBannerAdController(ctx, config);
            case INTERSTITIAL:
                return new GdtInterstitialAdController(ctx, config);
            case HALFINTERSTITIAL:
                return new GdtHalfInterstitialAdController(ctx, config);
            default:
                return new GdtRewardedVideoAdController(ctx, config);
        }
    }
}
