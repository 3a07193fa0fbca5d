package com.weltaria.ad;

/**
 * 视频按钮状态回调
 */
public interface IVideoButtonStatusCallback {
    void onVideoButtonStatus(int status);
}
