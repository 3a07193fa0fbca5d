package com.calbetor.sdk.core.mix.sdk.adapter;

import com.calbetor.sdk.common.ads.AdError;

/**
 * 全屏视频广告的平台回调，由 JM 包装类调用。
 */
public interface FullVideoAdListener {

    void notifyError(AdError error, String adPlat);

    void notifyVideoReady(String adPlat);

    void notifyVideoStart();

    void notifyVideoComplete();

    void notifyDisplay(String adPlat);

    void notifyClick(String adPlat);

    void notifyClose();

    void notifyVideoPrepared();
}
