package com.calbetor.sdk.core.inner.sdk.ads.draw;

/**
 * 一条 Draw 视频广告：先取视图并设置监听，再 render
 */
public final class DrawAd {

    private final DrawVideoExpressAdView expressAdView;

    DrawAd(DrawVideoExpressAdView expressAdView) {
        this.expressAdView = expressAdView;
    }

    public DrawVideoExpressAdView getExpressAdView() {
        return expressAdView;
    }

    public void render() {
        expressAdView.render();
    }
}
