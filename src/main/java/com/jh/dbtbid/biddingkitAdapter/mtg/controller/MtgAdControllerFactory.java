package com.jh.dbtbid.biddingkitAdapter.mtg.controller;

import android.content.Context;

import com.jh.config.DAUBiddingConfig;
import com.jh.dbtbid.adformat.DAUAdBidFormat;
import com.jh.dbtbid.bidbase.DAUBaseAdController;

/**
 * 按广告形式创建 MTG 竞价广告控制器；横幅没有 MTG 控制器，返回 null。
 */
public class MtgAdControllerFactory {
    private static final MtgAdControllerFactory DEFAULT = new MtgAdControllerFactory();

    public static MtgAdControllerFactory getDefault() {
        return DEFAULT;
    }

    public DAUBaseAdController make(DAUAdBidFormat format, DAUBiddingConfig config, Context ctx) {
        switch (format) {
            case INTERSTITIAL:
                return new MtgInterstitialAdController(ctx, config);
            case REWARDED_VIDEO:
                return new MtgRewardedVideoAdController(ctx, config);
            default:
                return null;
        }
    }
}
