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
import com.calbetor.sdk.common.ads.JMADManager;
import com.calbetor.sdk.common.ads.listener.JmSplashListener;
import com.calbetor.sdk.common.proxy.ISplashAd;
import com.velrivex.caipuapp.AppRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The JM splash shows its picture with the countdown, reports show and click, and closes when the countdown ends. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CalbetorSplashTest {
    final StringBuilder events = new StringBuilder();

    final JmSplashListener listener = new JmSplashListener() {
        @Override
        public void onRequestSuccess() {
            events.append("loaded;");
        }

        @Override
        public void onDisplayAd(ISplashAd splashAd) {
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
    };

    GifView showSplash(FrameLayout container, Activity activity) throws Exception {
        // as the mediation's splash adapter loads it
        JMADManager.getInstance().create().loadSplashAd(activity, new JmAdSlot.Builder().setSlotId("jm_splash").build(),
                container, listener);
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
        assertEquals("loaded;show;", events.toString());
        assertTrue(CalbetorRun.reportedSoon("jm_splash", "\"event\":4,\"platform\":\"JM\""));
        assertTrue(CalbetorRun.reportedSoon("jm_splash", "e=vm"));
        assertTrue(CalbetorRun.reportedSoon("jm_splash", "e=creativeview"));
        AppRun.screenshot(container, "calbetor_splash.png");
        picture.performClick();
        assertEquals("loaded;show;click;", events.toString());
        assertTrue(CalbetorRun.reportedSoon("jm_splash", "\"event\":5"));
        assertTrue(CalbetorRun.reportedSoon("jm_splash", "e=cm"));
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(JMBrowserActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void splashClosesWhenTheCountdownEnds() throws Exception {
        Activity activity = CalbetorRun.start();
        showSplash(CalbetorRun.container(activity), activity);
        assertTrue(CalbetorRun.runUntil(() -> events.indexOf("close") >= 0, 7000));
        assertEquals("loaded;show;close;", events.toString());
    }
}
