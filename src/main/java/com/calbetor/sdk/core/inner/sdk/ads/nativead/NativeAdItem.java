package com.calbetor.sdk.core.inner.sdk.ads.nativead;

import com.calbetor.sdk.common.ads.biz.AdEntity;

/**
 * 一条原生模板广告：广告数据与渲染它的视图
 */
public class NativeAdItem {

    public AdEntity adEntity;
    public NativeExpressAdView expressAdView;

    public NativeAdItem(AdEntity adEntity, NativeExpressAdView expressAdView) {
        this.adEntity = adEntity;
        this.expressAdView = expressAdView;
    }
}
