package com.calbetor.sdk.core.mix.sdk.adapter;

import com.calbetor.sdk.common.ads.AdError;
import com.calbetor.sdk.common.ads.JMView;

/**
 * 原生模板广告的平台回调。TT 调用 onAd* 方法，JM 包装类调用 notify* 方法，二者都转到加载器实现的方法上；
 * JM 包装类传入的空平台名记为 "JM"。
 */
public abstract class FeedAdListener {

    public abstract void onRequestSuccess(JMView view, String adSource);

    public abstract void onPlatformError(AdError adError, String adSource);

    public abstract void onClick(String adSource);

    public abstract void onDisplay(String adSource);

    public abstract void onClose();

    public abstract void onRenderSuccess(JMView adView, String adSource);

    public abstract void onRenderFailed(JMView adView);

    public static String platform(String adSource) {
        return adSource == null || adSource.isEmpty() ? "JM" : adSource;
    }

    public final void onAdViewLoaded(JMView view, String adSource) {
        onRequestSuccess(view, adSource);
    }

    public final void onAdFailed(AdError adError, String adSource) {
        onPlatformError(adError, adSource);
    }

    public final void onAdClicked(String adSource) {
        onClick(adSource);
    }

    public final void onAdShown(String adSource) {
        onDisplay(adSource);
    }

    public final void onDislikeSelected() {
        onClose();
    }

    public final void notifyLoaded(JMView view, String adSource) {
        onRequestSuccess(view, platform(adSource));
    }

    public final void notifyError(AdError adError, String adSource) {
        onPlatformError(adError, platform(adSource));
    }

    public final void notifyClick(String adSource) {
        onClick(platform(adSource));
    }

    public final void notifyDisplay(String adSource) {
        onDisplay(platform(adSource));
    }

    public final void notifyClose() {
        onClose();
    }

    public final void notifyRenderSuccess(JMView adView, String adSource) {
        onRenderSuccess(adView, platform(adSource));
    }

    public final void notifyRenderFail(JMView adView) {
        onRenderFailed(adView);
    }
}
