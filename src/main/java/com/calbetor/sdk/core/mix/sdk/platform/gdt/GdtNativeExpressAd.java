package com.calbetor.sdk.core.mix.sdk.platform.gdt;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.calbetor.sdk.common.ads.AdError;
import com.calbetor.sdk.common.ads.JMView;
import com.calbetor.sdk.common.ads.JmAdSlot;
import com.calbetor.sdk.common.dynamic.util.error.ErrorUtils;
import com.calbetor.sdk.core.mix.net.report.AdRecord;
import com.calbetor.sdk.core.mix.sdk.adapter.FeedAdListener;
import com.calbetor.sdk.core.mix.sdk.adapter.PlatformAdapter;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADListener;
import com.qq.e.ads.nativ.NativeExpressADView;

import java.util.List;

/**
 * 广点通原生模板广告：加载后放进 JMView，由调用方 render
 */
public final class GdtNativeExpressAd extends PlatformAdapter {

    public NativeExpressADView expressAdView;

    public GdtNativeExpressAd(Activity activity, JmAdSlot adSlot, String posId, final FeedAdListener listener, AdRecord adRecord) {
        try {
            startRecord(adRecord, "GDT");
            final JMView adContainer = createView(activity);
            NativeExpressAD nativeExpressAD = new NativeExpressAD(activity, posId,
                    new NativeExpressADListener() {
                        @Override
                        public void onNoAD(com.qq.e.comm.util.AdError adError) {
                            loadFailed();
                            listener.onPlatformError(new AdError(adError.getErrorCode(), adError.getErrorMsg()), "GDT");
                        }

                        @Override
                        public void onADLoaded(List<NativeExpressADView> list) {
                            if (list == null || list.isEmpty()) {
                                loadFailed();
                                listener.onPlatformError(ErrorUtils.getErrorInfo(25344), "GDT");
                                return;
                            }
                            recordShown();
                            expressAdView = list.get(0);
                            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            params.gravity = Gravity.CENTER;
                            adContainer.removeAllViews();
                            adContainer.addView(expressAdView, params);
                            listener.onRequestSuccess(adContainer, "GDT");
                        }

                        @Override
                        public void onRenderFail(NativeExpressADView view) {
                            listener.onRenderFailed(adContainer);
                        }

                        @Override
                        public void onRenderSuccess(NativeExpressADView view) {
                            listener.onRenderSuccess(adContainer, "GDT");
                        }

                        @Override
                        public void onADExposure(NativeExpressADView view) {
                            recordViewPosition();
                            listener.onDisplay("GDT");
                        }

                        @Override
                        public void onADClicked(NativeExpressADView view) {
                            recordTouch();
                            listener.onClick("GDT");
                        }

                        @Override
                        public void onADClosed(NativeExpressADView view) {
                            listener.onClose();
                        }
                    });
            nativeExpressAD.loadAD(1);
        } catch (Throwable e) {
            listener.onPlatformError(ErrorUtils.getErrorInfo(24576), "GDT");
            e.printStackTrace();
        }
    }
}
