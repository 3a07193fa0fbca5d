/*
 * Loads one interstitial express ad from the ByteDance open ad SDK and starts rendering it. The
 * constructor starts the record, builds an AdSlot from the slot width and loads asynchronously. A
 * successful load stores the first ad in the public expressAd field and tells the InsertAdListener
 * it loaded. Click, show, render failure and dismiss events are then forwarded to it tagged "TT".
 * No code in this class adds the ad's view to any container.
 */
package com.calbetor.sdk.core.mix.sdk.ttexpress;

import android.app.Activity;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.calbetor.sdk.common.ads.AdError;
import com.calbetor.sdk.common.ads.JmAdSlot;
import com.calbetor.sdk.common.dynamic.JMTTAdManagerHolder;
import com.calbetor.sdk.common.dynamic.util.LogUtil;
import com.calbetor.sdk.common.dynamic.util.ScreenUtil;
import com.calbetor.sdk.common.dynamic.util.Utils;
import com.calbetor.sdk.common.dynamic.util.error.ErrorUtils;
import com.calbetor.sdk.core.mix.net.report.AdRecord;
import com.calbetor.sdk.core.mix.sdk.adapter.InsertAdListener;
import com.calbetor.sdk.core.mix.sdk.adapter.PlatformAdapter;

import java.util.List;

public final class TtInsertAd extends PlatformAdapter {
    /**
     * Null until a non-empty load arrives. It is public, so code holding this adapter can reach
     * the loaded ad.
     */
    public TTNativeExpressAd expressAd;
    InsertAdListener insertListener;
    public Activity mActivity;

    public TtInsertAd(Activity activity, String str, JmAdSlot adSlot, final InsertAdListener listener, AdRecord forwardInfo) {

        try {
            insertListener = listener;

            mActivity = activity;

            startRecord(forwardInfo,"");

            TTAdNative adNative = JMTTAdManagerHolder.get().createAdNative(activity);

            // Only the width comes from the slot, converted through px2dip. The height is passed
            // as 0.
            AdSlot adSlot2 = new AdSlot.Builder()
                    .setCodeId(str)
                    .setSupportDeepLink(true)
                    .setAdCount(1)
                    .setExpressViewAcceptedSize(ScreenUtil.px2dip(Utils.getContext(), adSlot.width), 0)
                    .build();

            adNative.loadInteractionExpressAd(adSlot2, new TTAdNative.NativeExpressAdListener() {
                @Override
                public void onError(int i, String s) {
                    // SDK load errors keep their own code and message when forwarded.
                    loadFailed();
                    listener.onAdFailed(new AdError(i, s), "TT");
                }

                @Override
                public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                    // A null or empty list is a load failure reported with the error for code
                    // 25344, before expressAd is touched.
                    if (list == null || list.size() == 0) {
                        loadFailed();
                        listener.onAdFailed(ErrorUtils.getErrorInfo(25344), "TT");
                        return;
                    }

                    recordShown();

                    // expressAd is set before onAdLoaded, so the listener can already read it.
                    expressAd = list.get(0);

                    listener.onAdLoaded("TT");

                    // AdInteractionListener adds onAdDismiss to the usual express callbacks, and
                    // the dismissal is forwarded to the listener.
                    expressAd.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
                        @Override
                        public void onAdClicked(View view, int i) {
                            LogUtil.i("TTInsertAd onAdClicked");
                            insertListener.onAdClicked("TT");
                        }


                        @Override
                        public void onAdShow(View view, int i) {
                            LogUtil.i("");
                            insertListener.onAdShown("TT");
                        }

                        @Override
                        public void onRenderFail(View view, String s, int i) {
                            LogUtil.i("TTInsertAd onRenderFail");
                            insertListener.onAdFailed(new AdError(i, s), "TT");
                        }

                        @Override
                        public void onRenderSuccess(View view, float v, float v1) {
                            // A render success is only logged. The listener is not told, and no
                            // view is placed anywhere here.
                            LogUtil.i("TTInsertAd onRenderSuccess");
                        }

                        @Override
                        public void onAdDismiss() {
                            LogUtil.i("TTInsertAd onAdDismiss");
                            insertListener.onAdDismissed("TT");
                        }
                    });

                    // Rendering starts after the callbacks are attached, so render failure and
                    // dismissal reach the listener.
                    expressAd.render();

                }
            });
        } catch (Throwable e) {
            // Any Throwable during setup is printed and reported as the error for code 25349
            // instead of propagating.
            listener.onAdFailed(ErrorUtils.getErrorInfo(25349), "TT");
            e.printStackTrace();
        }
    }
}
