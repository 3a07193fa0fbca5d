package com.calbetor.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.calbetor.sdk.common.ads.AdError;
import com.calbetor.sdk.common.ads.JMADManager;
import com.calbetor.sdk.common.ads.JmAdSlot;
import com.calbetor.sdk.common.ads.widget.gif.GifView;
import com.calbetor.sdk.common.dynamic.util.ScreenUtil;
import com.calbetor.sdk.common.ads.listener.JmBannerListener;
import com.calbetor.sdk.common.proxy.IBannerAd;
import com.velrivex.caipuapp.AppRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The JM banner shows its picture, reports show and click, and closes by its close button. */
@RunWith(RobolectricTestRunner.class)
public class CalbetorBannerTest {
    final StringBuilder events = new StringBuilder();

    @Test
    public void bannerShownClickedAndClosed() throws Exception {
        RelativeLayout adView = load("jm_banner");
        assertEquals("loaded;", events.toString());
        assertTrue(CalbetorRun.runUntil(() -> events.indexOf("show") >= 0, 2000));
        assertTrue(AppRun.idleUntil(() -> CalbetorRun.find(adView, GifView.class).getDrawable() != null, 10000));
        assertTrue(CalbetorRun.reportedSoon("jm_banner", "e=vm"));
        assertTrue(CalbetorRun.reportedSoon("jm_banner", "\"event\":4,\"platform\":\"JM\""));
        CalbetorRun.find(adView, GifView.class).performClick();
        assertTrue(CalbetorRun.reportedSoon("jm_banner", "e=cm"));
        assertTrue(CalbetorRun.reportedSoon("jm_banner", "\"event\":5"));
        CalbetorRun.closeButton(adView).performClick();
        assertEquals("loaded;show;click;close;", events.toString());
    }

    /** Loads the slot's banner into a container as wide as the screen; returns the container once it loaded. */
    RelativeLayout load(String slotId) throws Exception {
        Activity activity = CalbetorRun.start();
        FrameLayout content = CalbetorRun.container(activity);
        RelativeLayout adView = new RelativeLayout(activity);
        // as the mediation's banner adapter asks it: the screen's width, 50 dp high
        int width = ScreenUtil.getScreenWidth(activity);
        int height = ScreenUtil.dip2px(activity, 50);
        content.addView(adView, new FrameLayout.LayoutParams(width, height));
        JmAdSlot slot = new JmAdSlot.Builder().setSlotId(slotId).setWidth(width).setHeight(height).setBannerCycleTime(0).build();
        // as the mediation's banner adapter loads it
        JMADManager.getInstance().create().loadBannerAd(activity, adView, slot, new JmBannerListener() {
            @Override
            public void onRequestSuccess(IBannerAd bannerAd) {
                events.append("loaded;");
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
        assertTrue(AppRun.idleUntil(() -> events.length() > 0, 10000));
        return adView;
    }

    @Test
    public void platformThatFailsHandsOnToTheNext() throws Exception {
        // "TT" comes first, but the app did not initialise the Pangle SDK
        load("jm_banner_tt_first");
        assertEquals("loaded;", events.toString());
        assertTrue(CalbetorRun.reportedSoon("jm_banner_tt_first", "\"event\":2,\"platform\":\"TT\""));
        assertTrue(CalbetorRun.reportedSoon("jm_banner_tt_first", "\"event\":3,\"platform\":\"JM\""));
    }
}
