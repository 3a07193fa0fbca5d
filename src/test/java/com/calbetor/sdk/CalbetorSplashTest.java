package com.calbetor.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.FrameLayout;

import com.calbetor.sdk.common.ads.AdError;
import com.calbetor.sdk.common.ads.JMBrowserActivity;
import com.calbetor.sdk.common.ads.JmAdSlot;
import com.calbetor.sdk.common.ads.widget.gif.GifView;
import com.calbetor.sdk.core.mix.net.report.AdRecord;
import com.calbetor.sdk.core.mix.sdk.ad.wrapper.SplashAdWrapper;
import com.calbetor.sdk.core.mix.sdk.adapter.PlatformCallback;
import com.velrivex.caipuapp.AppRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** J2: the JM splash shows its picture with the countdown, reports show and click, and closes when the countdown ends. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CalbetorSplashTest {
    final StringBuilder events = new StringBuilder();

    final PlatformCallback callback = new PlatformCallback() {
        @Override
        public void onAdFailed(AdError adError, String adPlat) {
            events.append("error ").append(adError.getErrorCode()).append(';');
        }

        @Override
        public void onAdLoaded(String adPlat) {
        }

        @Override
        public void onAdShow(String adPlat) {
            events.append("show ").append(adPlat).append(';');
        }

        @Override
        public void onAdClick(String adPlat) {
            events.append("click ").append(adPlat).append(';');
        }

        @Override
        public void onAdClose() {
            events.append("close;");
        }
    };

    GifView showSplash(FrameLayout container, Activity activity) throws Exception {
        JmAdSlot slot = new JmAdSlot.Builder().setSlotId("jm_splash").build();
        CalbetorRun.jmConfig(slot);
        new SplashAdWrapper(slot, activity, container, callback, new AdRecord());
        assertTrue(AppRun.idleUntil(() -> {
            GifView gif = CalbetorRun.find(container, GifView.class);
            return gif != null && gif.getDrawable() != null;
        }, 10000));
        assertTrue(CalbetorRun.runUntil(() -> events.indexOf("show") >= 0, 2000));
        return CalbetorRun.find(container, GifView.class);
    }

    @Test
    public void splashShownClickedAndReported() throws Exception {
        Activity activity = CalbetorRun.start();
        FrameLayout container = CalbetorRun.container(activity);
        GifView picture = showSplash(container, activity);
        assertEquals("show JM;", events.toString());
        assertTrue(CalbetorRun.reportedSoon("jm_splash", "e=vm"));
        assertTrue(CalbetorRun.reportedSoon("jm_splash", "e=creativeview"));
        AppRun.screenshot(container, "calbetor_splash.png");
        picture.performClick();
        assertEquals("show JM;click JM;", events.toString());
        assertTrue(CalbetorRun.reportedSoon("jm_splash", "e=cm"));
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(JMBrowserActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void splashClosesWhenTheCountdownEnds() throws Exception {
        Activity activity = CalbetorRun.start();
        showSplash(CalbetorRun.container(activity), activity);
        assertTrue(CalbetorRun.runUntil(() -> events.indexOf("close") >= 0, 7000));
        assertEquals("show JM;close;", events.toString());
    }
}
