package com.calbetor.sdk.core.mix.sdk.adapter;

import com.calbetor.sdk.common.ads.AdError;
import com.calbetor.sdk.common.ads.JMView;

/**
 * Draw 视频广告的平台回调。TT 与 JM 包装类各用一套方法名，都转到加载器实现的方法上；
 * JM 包装类传入的空平台名记为 "JM"。
 */
public abstract class DrawAdListener {

    public abstract void onAdLoaded(JMView view, String curPlatform);

    public abstract void onAdError(AdError error, String curPlatform);

    public abstract void onPlayError(AdError error);

    public abstract void onAdClick(String curPlatform);

    public abstract void onAdShow(String curPlatform);

    public abstract void onVideoStartPlay();

    public abstract void onVideoPaused();

    public abstract void onVideoComplete();

    public abstract void onProgressUpdate(long curDuration, long totalDuration);

    public abstract void onRenderSuccess();

    public abstract void onClickRetry();

    public abstract void onVideoLoad();

    public final void onAdViewLoaded(JMView view, String curPlatform) {
        onAdLoaded(view, curPlatform);
    }

    public final void onAdFailed(AdError error, String curPlatform) {
        onAdError(error, curPlatform);
    }

    public final void onError(AdError error) {
        onPlayError(error);
    }

    public final void onAdClicked(String curPlatform) {
        onAdClick(curPlatform);
    }

    public final void onAdShown(String curPlatform) {
        onAdShow(curPlatform);
    }

    public final void onVideoStart() {
        onVideoStartPlay();
    }

    public final void notifyLoaded(JMView view, String curPlatform) {
        onAdLoaded(view, FeedAdListener.platform(curPlatform));
    }

    public final void notifyError(AdError error, String curPlatform) {
        onAdError(error, FeedAdListener.platform(curPlatform));
    }

    public final void notifyDrawVideoError(AdError error) {
        onPlayError(error);
    }

    public final void notifyClick(String curPlatform) {
        onAdClick(FeedAdListener.platform(curPlatform));
    }

    public final void notifyDisplay(String curPlatform) {
        onAdShow(FeedAdListener.platform(curPlatform));
    }

    public final void notifyDrawVideoStart() {
        onVideoStartPlay();
    }

    public final void notifyDrawVideoPaused() {
        onVideoPaused();
    }

    public final void notifyDrawVideoComplete() {
        onVideoComplete();
    }

    public final void notifyProgress(long curDuration, long totalDuration) {
        onProgressUpdate(curDuration, totalDuration);
    }

    public final void notifyDrawRenderSuccess() {
        onRenderSuccess();
    }
}
