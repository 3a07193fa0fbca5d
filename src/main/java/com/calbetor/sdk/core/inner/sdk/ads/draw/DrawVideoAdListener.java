package com.calbetor.sdk.core.inner.sdk.ads.draw;

import com.calbetor.sdk.common.ads.AdError;

/**
 * Draw 视频广告视图的事件监听
 */
public interface DrawVideoAdListener {

    void onAdError(AdError error);

    void onClickAd();

    void onDisplayAd();

    void onCloseAd();

    void onVideoAdPaused();

    void onVideoAdComplete();

    void onVideoAdStartPlay();

    void onProgressUpdate(long current, long duration);

    void onDrawRenderSuccess();

    void onDrawRenderFail(AdError error);
}
