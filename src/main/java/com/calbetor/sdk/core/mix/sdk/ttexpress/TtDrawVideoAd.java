/*
 * Loads one draw-feed video express ad from the ByteDance open ad SDK into a container created by
 * the inherited createView. The constructor starts the record, builds an AdSlot from the slot's
 * pixel size, and loads the ad asynchronously. On a non-empty result it puts the ad's view in the
 * container and attaches interaction and video callbacks. It then starts rendering and hands the
 * container to the DrawAdListener. Playback events such as start, pause, progress, completion,
 * retry and video errors are forwarded to the same listener tagged "TT".
 */
package com.calbetor.sdk.core.mix.sdk.ttexpress;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.calbetor.sdk.common.ads.AdError;
import com.calbetor.sdk.common.ads.JMView;
import com.calbetor.sdk.common.ads.JmAdSlot;
import com.calbetor.sdk.common.dynamic.JMTTAdManagerHolder;
import com.calbetor.sdk.common.dynamic.util.LogUtil;
import com.calbetor.sdk.common.dynamic.util.ScreenUtil;
import com.calbetor.sdk.common.dynamic.util.Utils;
import com.calbetor.sdk.common.dynamic.util.error.ErrorUtils;
import com.calbetor.sdk.core.mix.net.report.AdRecord;
import com.calbetor.sdk.core.mix.sdk.adapter.DrawAdListener;
import com.calbetor.sdk.core.mix.sdk.adapter.PlatformAdapter;

import java.util.List;

public final class TtDrawVideoAd extends PlatformAdapter {
    private Activity mActivity;
    private TTAdNative adNative;
    public TTNativeExpressAd expressAd;
    DrawAdListener drawListener;
    JMView adContainer;

    public TtDrawVideoAd(Activity activity, String adcode, JmAdSlot adSlot, final DrawAdListener listener, final AdRecord forwardInfo) {
        try {
            drawListener = listener;
            mActivity = activity;
            startRecord(forwardInfo, "TT");

            adContainer = createView(activity);
            adNative = JMTTAdManagerHolder.get().createAdNative(activity);

            // Both sides come straight from the slot through px2dip with no default, so a slot
            // side of 0 is passed on as 0.
            AdSlot adSlot1 = new AdSlot.Builder()
                    .setCodeId(adcode)
                    .setSupportDeepLink(true)
                    .setAdCount(1)
                    .setExpressViewAcceptedSize(ScreenUtil.px2dip(Utils.getContext(), adSlot.width), ScreenUtil.px2dip(Utils.getContext(), adSlot.height))
                    .build();

            // Results arrive asynchronously. Exceptions thrown in these callbacks after the
            // constructor returns are outside the catch block.
            adNative.loadExpressDrawFeedAd(adSlot1, new TTAdNative.NativeExpressAdListener() {
                @Override
                public void onError(int i, String s) {
                    // The SDK's code and message are only logged. The listener always gets the
                    // fixed error for code 25344 instead.
                    LogUtil.i("ttDrawVideo onError"+s);
                    loadFailed();
                    listener.onAdFailed(ErrorUtils.getErrorInfo(25344), "TT");
                }

                @Override
                public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                    LogUtil.i("ttDrawVideo onNativeExpressAdLoad");
                    // A null or empty list counts as a load failure: loadFailed runs and nothing
                    // is added to the container.
                    if (list == null || list.isEmpty()) {
                        loadFailed();
                        listener.onAdFailed(ErrorUtils.getErrorInfo(25344), "TT");
                        return;
                    }
                    // Reached only with a non-empty list, so the branch below always runs.
                    recordShown();

                    if (list != null && list.size() > 0) {
                        expressAd = list.get(0);
                        View expressAdView = expressAd.getExpressAdView();
                        // The ad view fills the container and is centred. It is added now, before
                        // render() is called, not in onRenderSuccess.
                        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT);
                        layoutParams.gravity = Gravity.CENTER;

                        // The container is cleared first so it holds exactly one ad view.
                        adContainer.removeAllViews();
                        adContainer.addView(expressAdView, layoutParams);

                        expressAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                            @Override
                            public void onAdClicked(View view, int i) {
                                LogUtil.d("ttDrawVideo: onAdClicked");

                                recordTouch();
                                drawListener.onAdClicked("TT");
                            }

                            @Override
                            public void onAdShow(View view, int i) {
                                LogUtil.d("ttDrawVideo: onAdShow");

                                // The view position is recorded before the listener hears of the
                                // show.
                                recordViewPosition();
                                drawListener.onAdShown("TT");
                            }

                            @Override
                            public void onRenderFail(View view, String s, int i) {
                                // A render failure sends two notifications: onAdFailed with the
                                // SDK code and message, then onError with the fixed error for code
                                // 25602.
                                LogUtil.i("TTNativeAd onRenderFail");
                                drawListener.onAdFailed(new AdError(i, s), "TT");
                                if (drawListener != null) {
                                    drawListener.onError(ErrorUtils.getErrorInfo(25602));
                                }
                            }

                            @Override
                            public void onRenderSuccess(View view, float v, float v1) {
                                LogUtil.i("TTNativeAd onRenderSuccess");

                                // Render success only forwards the event; the view is already in
                                // the container.
                                if (drawListener != null) {
                                    drawListener.onRenderSuccess();
                                }
                            }


                        });

                        // Forwards the SDK's playback events to the listener one for one, each
                        // guarded by a null check on drawListener.
                        expressAd.setVideoAdListener(new TTNativeExpressAd.ExpressVideoAdListener() {
                            @Override
                            public void onClickRetry() {
                                LogUtil.d("ttDrawVideo: onClickRetry");
                                if (drawListener != null) {
                                    drawListener.onClickRetry();
                                }
                            }

                            @Override
                            public void onProgressUpdate(long current, long duration) {
                                LogUtil.d("ttDrawVideo: onProgressUpdate current:" + current + "  duration: " + duration);
                                if (drawListener != null) {
                                    drawListener.onProgressUpdate(current, duration);
                                }
                            }

                            @Override
                            public void onVideoAdComplete() {
                                LogUtil.d("ttDrawVideo: onVideoAdComplete");
                                if (drawListener != null) {
                                    drawListener.onVideoComplete();
                                }
                            }

                            @Override
                            public void onVideoAdContinuePlay() {
                                // Resuming playback is only logged and is not forwarded.
                                LogUtil.d("ttDrawVideo: onVideoAdContinuePlay");
                            }

                            @Override
                            public void onVideoAdPaused() {
                                LogUtil.d("ttDrawVideo: onVideoAdPaused");
                                if (drawListener != null) {
                                    drawListener.onVideoPaused();
                                }
                            }

                            @Override
                            public void onVideoAdStartPlay() {
                                LogUtil.d("ttDrawVideo: onVideoAdStartPlay");
                                if (drawListener != null) {
                                    drawListener.onVideoStart();
                                }
                            }

                            @Override
                            public void onVideoError(int errorCode, int extraCode) {
                                // Only the error code is logged and extraCode is dropped. The
                                // listener gets the fixed error for code 16384 whatever the codes
                                // were.
                                LogUtil.d("ttDrawVideo: onVideoError code:" + errorCode);
                                if (drawListener != null) {
                                    drawListener.onError(ErrorUtils.getErrorInfo(16384));
                                }
                            }

                            @Override
                            public void onVideoLoad() {
                                LogUtil.d("ttDrawVideo: onVideoLoad");
                                if (drawListener != null) {
                                    drawListener.onVideoLoad();
                                }
                            }
                        });

                        // Starts rendering once all callbacks are attached, so render and video
                        // results reach the listeners.
                        expressAd.render();
                    }

                    // The container is handed over right after render() is called. Its render
                    // outcome comes later through onRenderSuccess or the failure calls.
                    listener.onAdViewLoaded(adContainer, "TT");
                }
            });
        } catch (Throwable e) {
            // Any Throwable during setup is printed and reported as the error for code 25349, not
            // thrown.
            listener.onAdFailed(ErrorUtils.getErrorInfo(25349), "TT");
            e.printStackTrace();
        }
    }
}
