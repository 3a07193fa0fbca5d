package com.calbetor.sdk.core.inner.sdk.ads.nativead;

import java.util.ArrayList;
import java.util.List;

/**
 * JM 原生模板广告：render() 渲染其中每条广告的视图
 */
public class InnerNativeAd {

    private final List<NativeAdItem> adList = new ArrayList<>();

    public List<NativeAdItem> getAdList() {
        return adList;
    }

    public void render() {
        for (NativeAdItem item : adList) {
            item.expressAdView.render();
        }
    }
}
