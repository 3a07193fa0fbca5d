package com.calbetor.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.calbetor.sdk.common.ads.AdError;
import com.calbetor.sdk.common.ads.JmAdSlot;
import com.calbetor.sdk.common.ads.listener.JmNativeListener;
import com.calbetor.sdk.common.proxy.INativeAd;
import com.calbetor.sdk.common.ads.JMADManager;
import com.velrivex.caipuapp.AppRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A JM native express ad is requested, rendered and shown, and reports its show and click. */
@RunWith(RobolectricTestRunner.class)
public class CalbetorNativeTest {
    final StringBuilder events = new StringBuilder();
    INativeAd ad;

    @Test
    public void nativeRenderedShownAndClicked() throws Exception {
        Activity activity = CalbetorRun.start();
        FrameLayout content = CalbetorRun.container(activity);
        JmAdSlot slot = new JmAdSlot.Builder().setSlotId("jm_native").setIsAutoPlay(true).build();
        // as the mediation's native adapter loads it
        JMADManager.getInstance().create().loadNative(activity, slot, new JmNativeListener() {
            @Override
            public void onRequestSuccess(INativeAd nativeAd) {
                events.append("loaded;");
                ad = nativeAd;
                nativeAd.render();
            }

            @Override
            public void onRenderSuccess(INativeAd nativeAd) {
                events.append("rendered;");
                content.addView(nativeAd.getAdView(), new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
            }

            @Override
            public void onRenderFailed(INativeAd nativeAd) {
                events.append("render failed;");
            }

            @Override
            public void onDisplayAd() {
                events.append("show;");
            }

            @Override
            public void onClickAd() {
                events.append("click;");
            }

            @Override
            public void onCloseAd() {
                events.append("close;");
            }

            @Override
            public void onAdError(AdError adError) {
                events.append("error ").append(adError.getErrorCode()).append(';');
            }
        });
        assertTrue(AppRun.idleUntil(() -> events.indexOf("rendered") >= 0 || events.indexOf("error") >= 0, 10000));
        assertTrue(CalbetorRun.runUntil(() -> events.indexOf("show") >= 0, 2000));
        assertEquals("loaded;rendered;show;", events.toString());
        assertTrue(CalbetorRun.reportedSoon("jm_native", "\"event\":4"));
        assertTrue(CalbetorRun.find(ad.getAdView(), ImageView.class).getDrawable() != null);
        ((android.view.ViewGroup) ((android.view.ViewGroup) ad.getAdView().getChildAt(0)).getChildAt(0)).performClick();
        assertEquals("loaded;rendered;show;click;", events.toString());
        assertTrue(CalbetorRun.reportedSoon("jm_native", "\"event\":5"));
        assertTrue(CalbetorRun.reportedSoon("jm_native", "e=cm"));
    }
}
