package com.calbetor.sdk.core.inner.sdk.ads.nativedata;

/**
 * 信息流广告的曝光与点击，first 表示是否为该视图的第一次
 */
public interface OnFeedNativeListener {

    void onFeedShow(boolean first);

    void onFeedClick(boolean first);
}
