package com.calbetor.sdk.core.mix.sdk.adapter;

import com.calbetor.sdk.common.ads.AdError;

/**
 * 全屏视频广告的平台回调
 */
public interface FullVideoAdListener {

    void notifyVideoPrepared();

    void notifyVideoReady(String platform);

    void notifyVideoStart();

    void notifyDisplay(String platform);

    void notifyClick(String platform);

    void notifyVideoComplete();

    void notifyClose();

    void notifyError(AdError error, String platform);
}
