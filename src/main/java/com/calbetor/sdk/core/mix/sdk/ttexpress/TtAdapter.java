package com.calbetor.sdk.core.mix.sdk.ttexpress;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.calbetor.sdk.common.ads.AdError;
import com.calbetor.sdk.common.ads.JMView;
import com.calbetor.sdk.common.dynamic.JMTTAdManagerHolder;
import com.calbetor.sdk.common.dynamic.util.LogUtil;
import com.calbetor.sdk.common.dynamic.util.error.ErrorUtils;
import com.calbetor.sdk.core.mix.net.report.AdRecord;
import com.calbetor.sdk.core.mix.sdk.adapter.PlatformAdapter;
import com.calbetor.sdk.core.mix.sdk.adapter.PlatformCallback;

/**
 * 穿山甲开屏广告：加载后把开屏视图放进容器
 */
public final class TtAdapter extends PlatformAdapter {

    public TtAdapter(Activity activity, String codeId, ViewGroup container, final PlatformCallback callback, AdRecord adRecord) {
        try {
            startRecord(adRecord, "TT");
            final JMView adContainer = attachView(activity, container);
            TTAdNative adNative = JMTTAdManagerHolder.get().createAdNative(activity);
            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(codeId)
                    .setSupportDeepLink(true)
                    .setImageAcceptedSize(1080, 1920)
                    .build();
            adNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
                @Override
                public void onError(int code, String message) {
                    LogUtil.i("ttSplash onError " + message);
                    loadFailed();
                    callback.onAdFailed(new AdError(code, message), "TT");
                }

                @Override
                public void onTimeout() {
                    loadFailed();
                    callback.onAdFailed(ErrorUtils.getErrorInfo(25344), "TT");
                }

                @Override
                public void onSplashAdLoad(TTSplashAd ad) {
                    recordShown();
                    callback.onAdLoaded("TT");
                    adContainer.removeAllViews();
                    adContainer.addView(ad.getSplashView());
                    ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                        @Override
                        public void onAdClicked(View view, int type) {
                            recordTouch();
                            callback.onAdClick("TT");
                        }

                        @Override
                        public void onAdShow(View view, int type) {
                            recordViewPosition();
                            callback.onAdShow("TT");
                        }

                        @Override
                        public void onAdSkip() {
                            callback.onAdClose();
                        }

                        @Override
                        public void onAdTimeOver() {
                            callback.onAdClose();
                        }
                    });
                }
            }, 3000);
        } catch (Throwable e) {
            callback.onAdFailed(ErrorUtils.getErrorInfo(25349), "TT");
            e.printStackTrace();
        }
    }
}
