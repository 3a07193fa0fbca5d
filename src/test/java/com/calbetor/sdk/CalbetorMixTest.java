package com.calbetor.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.calbetor.sdk.common.ads.JMADManager;
import com.calbetor.sdk.common.ads.JMView;
import com.calbetor.sdk.common.ads.JmAdSlot;
import com.calbetor.sdk.common.ads.listener.JmDrawVideoListener;
import com.calbetor.sdk.common.ads.listener.JmInterActionListener;
import com.calbetor.sdk.common.ads.listener.JmNativeListener;
import com.calbetor.sdk.common.ads.listener.JmRewardVideoListener;
import com.calbetor.sdk.common.dynamic.JMTTAdManagerHolder;
import com.calbetor.sdk.common.proxy.INativeAd;
import com.calbetor.sdk.core.inner.base.core.nativevideo.JMVideoView;
import com.calbetor.sdk.core.mix.sdk.DrawVideoAdLoader;
import com.calbetor.sdk.core.mix.sdk.InterActionAd;
import com.calbetor.sdk.core.mix.sdk.JmRewardVideoAd;
import com.qq.e.comm.managers.GDTADManager;
import com.velrivex.caipuapp.AppRun;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;

import stubs.ads.StubAdActivity;

/**
 * The mix layer: a format loading through each platform's stand-in (Pangle, GDT, Tuia) as the config lists it,
 * and a failing first platform handing on to the SDK's own ("JM") draw video, which then plays and is clicked.
 */
@RunWith(RobolectricTestRunner.class)
public class CalbetorMixTest {
    final Calls calls = new Calls();
    Activity activity;

    @Before
    public void setUp() throws Exception {
        activity = CalbetorRun.start();
    }

    @Test
    public void rewardedVideoLoadsThroughPangle() throws Exception {
        JMTTAdManagerHolder.init(RuntimeEnvironment.getApplication(), "tt_app");
        JMADManager.getInstance().create().loadRewardVideo(activity,
                new JmAdSlot.Builder().setSlotId("tt_reward").build(), calls.of(JmRewardVideoListener.class));
        assertTrue(AppRun.idleUntil(() -> calls.has("onRewardVideoCached") || calls.has("onAdError"), 10000));
        assertEquals("TT", JmRewardVideoAd.instance.cachedPlatform);
        assertTrue(calls.has("onRewardVideoAdLoad"));
    }

    @Test
    public void nativeExpressLoadsAndRendersThroughGdt() throws Exception {
        GDTADManager.getInstance().initWith(RuntimeEnvironment.getApplication(), "gdt_app");
        JMADManager.getInstance().create().loadNative(activity,
                new JmAdSlot.Builder().setSlotId("gdt_native").build(), calls.of(JmNativeListener.class));
        assertTrue(AppRun.idleUntil(() -> calls.has("onRequestSuccess") || calls.has("onAdError"), 10000));
        INativeAd nativeAd = (INativeAd) calls.arg("onRequestSuccess", 0);
        nativeAd.render();
        assertTrue(AppRun.idleUntil(() -> calls.has("onRenderSuccess"), 10000));
        assertEquals(1, nativeAd.getAdView().getChildCount());
    }

    @Test
    public void interactionAdLoadsAndShowsThroughTuia() throws Exception {
        InterActionAd ad = new InterActionAd(new JmAdSlot.Builder().setSlotId("tuia_inter").build());
        ad.activity = activity;
        ad.listener = calls.of(JmInterActionListener.class);
        ad.loadAd();
        assertTrue(AppRun.idleUntil(() -> calls.has("onReceiveAd") || calls.has("onError"), 10000));
        ad.show();
        Intent screen = shadowOf(activity).getNextStartedActivity();
        assertEquals(StubAdActivity.class.getName(), screen.getComponent().getClassName());
        Robolectric.buildActivity(StubAdActivity.class, screen).setup();
        assertTrue(calls.has("onDisplay"));
    }

    @Test
    public void failingPangleHandsOnToTheOwnDrawVideo() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(10000, 0));
        JMTTAdManagerHolder.init(RuntimeEnvironment.getApplication(), "tt_app");
        new DrawVideoAdLoader(activity, new JmAdSlot.Builder().setSlotId("fallback_draw").build(),
                calls.of(JmDrawVideoListener.class)).loadAd();
        assertTrue(AppRun.idleUntil(() -> calls.has("onRequestSuccess") || calls.has("onAdError"), 10000));
        assertFalse(calls.has("onAdError"));
        assertTrue(CalbetorRun.reportedSoon("fallback_draw", "\"platform\":\"TT\""));

        JMView view = (JMView) calls.arg("onRequestSuccess", 0);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(view);
        // the host window shows (Robolectric leaves its window visibility at GONE)
        activity.getWindow().getDecorView().dispatchWindowVisibilityChanged(View.VISIBLE);
        assertTrue(AppRun.idleUntil(() -> calls.has("onVideoAdStartPlay"), 10000));
        assertTrue(calls.has("onRenderSuccess"));
        assertTrue(calls.has("onDisplayAd"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(calls.has("onProgressUpdate"));

        JMVideoView video = (JMVideoView) ((ViewGroup) view.getChildAt(0)).getChildAt(0);
        video.performClick();
        assertTrue(calls.has("onClickAd"));
        assertNotNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
