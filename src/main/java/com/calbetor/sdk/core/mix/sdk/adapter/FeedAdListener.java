package com.calbetor.sdk.core.mix.sdk.adapter;

import android.text.TextUtils;

import com.calbetor.sdk.common.ads.AdError;
import com.calbetor.sdk.common.ads.JMView;

/**
 * 模板（信息流）广告的平台回调。穿山甲适配器用 onAd* 的叫法，JM 的 wrapper 用 notify* 的叫法并传 ""，
 * 两者都转到这里的 on* 方法，"" 记为 "JM"。
 */
public abstract class FeedAdListener {

    public abstract void onRequestSuccess(JMView view, String adSource);

    public abstract void onPlatformError(AdError adError, String adSource);

    public abstract void onClick(String adSource);

    public abstract void onDisplay(String adSource);

    public abstract void onClose();

    public abstract void onRenderSuccess(JMView adView, String adSource);

    public abstract void onRenderFailed(JMView adView);

    static String platform(String adSource) {
        return TextUtils.isEmpty(adSource) ? "JM" : adSource;
    }

    public final void onAdViewLoaded(JMView view, String adSource) {
        onRequestSuccess(view, platform(adSource));
    }

    public final void onAdFailed(AdError adError, String adSource) {
        onPlatformError(adError, platform(adSource));
    }

    public final void onAdClicked(String adSource) {
        onClick(platform(adSource));
    }

    public final void onAdShown(String adSource) {
        onDisplay(platform(adSource));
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
