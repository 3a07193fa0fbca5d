package com.weltaria.ad;

/**
 * 视频播放状态回调
 */
public interface IVideoPlayStatusCallback {
    void onVideoPlayStatus(int status);
}
