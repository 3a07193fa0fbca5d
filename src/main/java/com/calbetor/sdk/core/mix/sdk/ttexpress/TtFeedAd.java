/*
 * Loads one native express feed ad from the ByteDance open ad SDK into a container created by the
 * inherited createView. The constructor starts the record, requests a fixed-size ad and waits for
 * the asynchronous load callback. That callback puts the ad view in the container and wires click,
 * show, render and dislike events to the FeedAdListener tagged "TT". It then hands the container
 * over through onAdViewLoaded.
 */
package com.calbetor.sdk.core.mix.sdk.ttexpress;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.calbetor.sdk.common.ads.AdError;
import com.calbetor.sdk.common.ads.JMView;
import com.calbetor.sdk.common.dynamic.JMTTAdManagerHolder;
import com.calbetor.sdk.common.dynamic.util.LogUtil;
import com.calbetor.sdk.common.dynamic.util.error.ErrorUtils;
import com.calbetor.sdk.core.mix.net.report.AdRecord;
import com.calbetor.sdk.core.mix.sdk.adapter.FeedAdListener;
import com.calbetor.sdk.core.mix.sdk.adapter.PlatformAdapter;

import java.util.List;

public final class TtFeedAd extends PlatformAdapter {
    Activity mActivity;
    JMView adContainer;
    public TTNativeExpressAd expressAd;
    private TTAdNative adNative;
    FeedAdListener feedListener;

    public TtFeedAd(Activity activity, String adCodeId, final FeedAdListener listener, AdRecord forwardInfo) {
        try {
            feedListener = listener;
            mActivity = activity;
            startRecord(forwardInfo, "TT");
            adContainer = createView(activity);
            adNative = JMTTAdManagerHolder.get().createAdNative(activity);

            // The accepted size is fixed at 500 by 0 whatever the caller wants, since no slot size
            // is taken by this constructor.
            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(adCodeId)
                    .setSupportDeepLink(true)
                    .setAdCount(1)
                    .setExpressViewAcceptedSize(500, 0)
                    .build();

            adNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
                @Override
                public void onError(int i, String s) {
                    LogUtil.i("TTNativeAd onError"+s);
                    loadFailed();
                    // SDK load errors pass their own code and message through to the listener.
                    listener.onAdFailed(new AdError(i, s), "TT");
                }

                @Override
                public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                    LogUtil.i("TTNativeAd onNativeExpressAdLoad");
                    // A null or empty list reports loadFailed and the error for code 25344, and no
                    // container is handed out.
                    if (list == null || list.isEmpty()) {
                        loadFailed();
                        listener.onAdFailed(ErrorUtils.getErrorInfo(25344), "TT");
                        return;
                    }
                    recordShown();

                    if (list != null && list.size() > 0) {
                        expressAd = list.get(0);
                        // The ad view is added at once, filling and centred in the container,
                        // before any render result arrives.
                        View expressAdView = expressAd.getExpressAdView();
                        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT);
                        layoutParams.gravity = Gravity.CENTER;

                        adContainer.removeAllViews();
                        adContainer.addView(expressAdView, layoutParams);

                        expressAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                            @Override
                            public void onAdClicked(View view, int i) {
                                LogUtil.i("TTNativeAd onAdClicked");
                                recordTouch();
                                feedListener.onAdClicked("TT");
                            }

                            @Override
                            public void onAdShow(View view, int i) {
                                LogUtil.i("");
                                // The view position is recorded before the listener is told the ad
                                // was shown.
                                recordViewPosition();
                                feedListener.onAdShown("TT");
                            }

                            @Override
                            public void onRenderFail(View view, String s, int i) {
                                LogUtil.i("TTNativeAd onRenderFail");
                                // Render results carry the container itself rather than the SDK's
                                // error code, message or size values.
                                feedListener.onRenderFailed(adContainer);
                            }

                            @Override
                            public void onRenderSuccess(View view, float v, float v1) {
                                LogUtil.i("TTNativeAd onRenderSuccess");
                                feedListener.onRenderSuccess(adContainer, "TT");
                            }


                        });

                        // Choosing a dislike reason empties the container and notifies the
                        // listener. Cancel and refuse do nothing.
                        expressAd.setDislikeCallback(mActivity, new TTAdDislike.DislikeInteractionCallback() {
                            public void onSelected(int i, String s) {
                                adContainer.removeAllViews();
                                feedListener.onDislikeSelected();
                            }

                            @Override
                            public void onCancel() {

                            }

                            public void onRefuse() {

                            }
                        });

                    }

                  // Runs after the ad view and callbacks are in place, so the caller gets a filled
                  // container.
                  listener.onAdViewLoaded(adContainer, "TT");
                }
            });
        } catch (Throwable e) {
            // Setup failures of any Throwable are printed and reported as the error for code
            // 25349.
            listener.onAdFailed(ErrorUtils.getErrorInfo(25349), "TT");
            e.printStackTrace();
        }
    }
}
