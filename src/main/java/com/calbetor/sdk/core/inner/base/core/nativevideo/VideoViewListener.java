package com.calbetor.sdk.core.inner.base.core.nativevideo;

/**
 * 视频播放视图的事件监听
 */
public interface VideoViewListener {

    void onVideoSkip();

    void onVideoPause();

    void onVideoPlay();

    void onVideoComplete();

    void onVideoError();

    void onVideoClick(float dx, float dy, float ux, float uy);

    void onVideoProgress(int progress, long totalTime, long playedTime);
}
