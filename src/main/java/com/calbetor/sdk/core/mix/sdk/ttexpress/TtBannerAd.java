/*
 * Requests one banner express ad from the ByteDance open ad SDK and shows it in a container
 * attached to the caller's ViewGroup. All the work happens in the constructor. It starts the
 * inherited record, builds an AdSlot sized from the JmAdSlot, then loads the ad asynchronously.
 * Load, click, show, render and dislike callbacks go to the AdEventListener tagged "TT". The ad
 * view enters adContainer only when rendering succeeds, after expressAd.render() runs at the end
 * of the load callback.
 */
package com.calbetor.sdk.core.mix.sdk.ttexpress;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.calbetor.sdk.common.ads.AdError;
import com.calbetor.sdk.common.ads.JMView;
import com.calbetor.sdk.common.ads.JmAdSlot;
import com.calbetor.sdk.common.dynamic.JMTTAdManagerHolder;
import com.calbetor.sdk.common.dynamic.util.ScreenUtil;
import com.calbetor.sdk.common.dynamic.util.Utils;
import com.calbetor.sdk.common.dynamic.util.error.ErrorUtils;
import com.calbetor.sdk.core.mix.net.report.AdRecord;
import com.calbetor.sdk.core.mix.sdk.adapter.AdEventListener;
import com.calbetor.sdk.core.mix.sdk.adapter.PlatformAdapter;

import java.util.List;

public final class TtBannerAd extends PlatformAdapter {
    Activity mActivity;
    JMView adContainer;
    /**
     * Holds the first ad of the last successful load. It stays null until onNativeExpressAdLoad
     * gets a non-empty list.
     */
    public TTNativeExpressAd expressAd;
    private TTAdNative adNative;
    AdEventListener bannerListener;


    public TtBannerAd(Activity activity, String str, JmAdSlot adSlot, ViewGroup viewGroup, final AdEventListener listener, AdRecord record) {

        try {
            bannerListener = listener;
            mActivity = activity;
            startRecord(record, "");
            adContainer = attachView(mActivity, viewGroup);
            adNative = JMTTAdManagerHolder.get().createAdNative(activity);
            // default size in dp, replaced by the slot size (given in px) when set
            int w = 320;
            int h = 50;

            // Both slot sides must exceed 1 for the slot size to be used. A slot of 640 by 0 keeps
            // the 320 by 50 default, while 640 by 100 replaces both values through px2dip.
            if (adSlot.width > 1 && adSlot.height > 1) {
                w = ScreenUtil.px2dip(Utils.getContext(), adSlot.width);
                h = ScreenUtil.px2dip(Utils.getContext(), adSlot.height);
            }

            AdSlot adSlot2 = new AdSlot.Builder()
                    .setCodeId(str)
                    .setSupportDeepLink(true)
                    .setAdCount(1)
                    .setExpressViewAcceptedSize(w, h)
                    .build();

            // These callbacks can run after the constructor has returned. If they do, exceptions
            // thrown inside them are not caught by the catch block below.
            adNative.loadBannerExpressAd(adSlot2, new TTAdNative.NativeExpressAdListener() {
                @Override
                public void onError(int i, String s) {
                    loadFailed();
                    listener.onAdFailed(new AdError(i, s), "TT");
                }

                @Override
                public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                    // A null or empty list reports the ErrorUtils error for code 25344, and
                    // recordShown and rendering are both skipped.
                    if (list == null || list.size() == 0) {
                        listener.onAdFailed(ErrorUtils.getErrorInfo(25344), "TT");
                        return;
                    }

                    // The listener hears onAdLoaded before any rendering starts, so a loaded
                    // banner need not be on screen yet.
                    recordShown();
                    bannerListener.onAdLoaded("TT");
                    expressAd = list.get(0);
                    int bannerCycleTime = adSlot.bannerCycleTime;

                    // A cycle time of zero or less leaves the SDK slide interval untouched. A
                    // value of 30 is multiplied by 1000 and passed on as 30000.
                    if (bannerCycleTime > 0) {
                        expressAd.setSlideIntervalTime(bannerCycleTime * 1000);
                    }

                    expressAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                        @Override
                        public void onAdClicked(View view, int i) {

                            recordTouch();
                            bannerListener.onAdClicked("TT");
                        }

                        @Override
                        public void onAdShow(View view, int i) {
                            bannerListener.onAdShown("TT");
                        }

                        @Override
                        public void onRenderFail(View view, String s, int i) {
                            bannerListener.onAdFailed(new AdError(i, s), "TT");
                        }

                        @Override
                        public void onRenderSuccess(View view, float v, float v1) {
                            // The container is cleared first, so every successful render leaves
                            // exactly one ad view in it.
                            adContainer.removeAllViews();
                            adContainer.addView(view);

                            recordViewPosition();
                        }
                    });

                    expressAd.setDislikeCallback(mActivity, new TTAdDislike.DislikeInteractionCallback() {
                        // Choosing a dislike reason removes the ad and notifies the listener.
                        // Cancelling or refusing leaves the ad in place.
                        public void onSelected(int i, String s) {
                            adContainer.removeAllViews();
                            bannerListener.onDislikeSelected();

                        }

                        @Override
                        public void onCancel() {

                        }

                        public void onRefuse() {

                        }
                    });

                    // Rendering is started only after both callbacks are attached, so no render
                    // result is missed.
                    expressAd.render();
                }
            });
        } catch (Throwable e) {
            // Any Throwable during setup is printed and reported as the ErrorUtils error for code
            // 25349, so it never escapes the constructor.
            listener.onAdFailed(ErrorUtils.getErrorInfo(25349), "TT");
            e.printStackTrace();
        }
    }
}
