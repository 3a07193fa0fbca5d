package com.calbetor.sdk.common.ads.listener;

import com.calbetor.sdk.common.ads.AdError;
import com.calbetor.sdk.common.ads.JMView;
import com.calbetor.sdk.common.proxy.IDrawVideoAd;

public interface JmDrawVideoListener {

    void onRequestSuccess(JMView view, IDrawVideoAd drawVideoAd);

    void onRenderSuccess();

    void onDisplayAd();

    void onClickAd();

    void onVideoLoad();

    void onVideoAdStartPlay();

    void onVideoAdPaused();

    void onVideoAdComplete();

    void onProgressUpdate(long current, long duration);

    void onClickRetry();

    void onPlayError(AdError adError);

    void onAdError(AdError adError);
}
