package com.calbetor.sdk.common.ads.biz;

import android.view.View;

import com.calbetor.sdk.core.inner.sdk.ads.nativedata.OnFeedNativeListener;

import java.util.List;

/**
 * 信息流广告（由调用方自行渲染）。getAdView() 为须加入调用方布局的视图：图片广告（adType 1）是
 * 负责曝光与点击的 MonitorView，视频广告（adType 2）是视频播放视图。图片广告的曝光、点击经
 * setOnFeedNativeListener 交给调用方，并由此上报点击监测。
 */
public interface IJMFeedAd {

    String getTitle();

    String getDesc();

    List<String> getImageUrls();

    String getLogoUrl();

    String getAdActionType();

    AdApkInfo getApkInfo();

    int getAdType();

    View getAdView();

    void setOnFeedNativeListener(OnFeedNativeListener listener);
}
