package com.calbetor.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.provider.Settings;
import android.view.ViewGroup;

import com.calbetor.sdk.common.ads.JMRewardActivity;
import com.jh.JhRun;
import com.jh.config.DAUBannerConfig;
import com.jh.config.DAUInterstitialConfig;
import com.jh.controllers.DAUBannerController;
import com.jh.listenser.DAUBannerListener;
import com.jh.sdk.DAUAdzManager;
import com.velrivex.caipuapp.AppRun;
import com.weltaria.ad.AdsManagerTemplate;
import com.weltaria.app.WeltariaProxy;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.List;

/** From the app's start, the mediation's Uniplay adapters reach the SDK through JMAD and its ad server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CalbetorUniplayTest {
    final StringBuffer events = new StringBuffer();
    Activity main;

    @Before
    public void setUp() throws Exception {
        // the device id the Uniplay SDK starts with
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(10000, 0));
        CalbetorRun.fresh();
        main = AppRun.startMain().get();
    }

    @Test
    public void uniplayBannerLoadsThroughJmad() throws Exception {
        long loads = CalbetorRun.count("jm_banner", "\"event\":3,\"platform\":\"JM\"");
        long shows = CalbetorRun.count("jm_banner", "e=vm");
        DAUBannerConfig zone = JhRun.zone(DAUAdzManager.getInstance().getAdzConfig().getBanners().get(0), "114");
        DAUBannerController controller = new DAUBannerController(zone, main, new DAUBannerListener() {
            public void onReceiveAdFailed(String error) { events.append("failed;"); }
            public void onReceiveAdSuccess() { events.append("success;"); }
            public void onClickAd() { events.append("click;"); }
            public void onShowAd() { events.append("show;"); }
            public void onCloseAd() { events.append("close;"); }
        });
        controller.show();
        ((ViewGroup) main.findViewById(android.R.id.content)).addView(controller.getAdView());
        assertTrue(CalbetorRun.runUntil(() -> events.indexOf("show;") >= 0, 10000));
        assertEquals("success;show;", events.toString());
        assertTrue(AppRun.idleUntil(() -> {
            try {
                return CalbetorRun.count("jm_banner", "\"event\":3,\"platform\":\"JM\"") > loads
                        && CalbetorRun.count("jm_banner", "e=vm") > shows;
            } catch (Exception e) {
                return false;
            }
        }, 10000));
    }

    /** Opens the main screen again, its ads asked from the Uniplay adapters alone. */
    void reopenMainWithUniplayOnly() {
        JhRun.zone(DAUAdzManager.getInstance().getAdzConfig().getVideos().get(0), "114");
        for (DAUInterstitialConfig inters : DAUAdzManager.getInstance().getAdzConfig().getInters()) {
            JhRun.zone(inters, "706");
        }
        main = Robolectric.buildActivity(main.getClass()).setup().get();
    }

    /** Shows the rewarded video through WeltariaProxy once the Uniplay video adapter has it. */
    JMRewardActivity showVideo(List<Integer> played) throws Exception {
        reopenMainWithUniplayOnly();
        assertTrue(AppRun.idleUntil(() -> AdsManagerTemplate.getInstance().isAllowShowVideo(), 20000));
        WeltariaProxy.showVideo(main, 1, played::add);
        AppRun.idle();
        return CalbetorVideoTest.player().get();
    }

    @Test
    public void uniplayVideoPlayedToTheEndIsRewarded() throws Exception {
        List<Integer> played = new ArrayList<>();
        JMRewardActivity player = showVideo(played);
        CalbetorVideoTest.play(11);
        CalbetorVideoTest.close(player);
        assertTrue(AppRun.idleUntil(() -> !played.isEmpty(), 10000));
        assertEquals(AdsManagerTemplate.VIDEO_STATUS_SUCCESS, (int) played.get(0));
    }

    @Test
    public void uniplayVideoClosedEarlyIsNotRewarded() throws Exception {
        List<Integer> played = new ArrayList<>();
        JMRewardActivity player = showVideo(played);
        CalbetorVideoTest.play(4);
        CalbetorVideoTest.close(player);
        assertTrue(AppRun.idleUntil(() -> !played.isEmpty(), 10000));
        assertEquals(AdsManagerTemplate.VIDEO_STATUS_FAIL, (int) played.get(0));
    }

    @Test
    public void uniplayFullScreenVideoIsShownAndClosed() throws Exception {
        long shows = CalbetorRun.count("jm_full_video", "\"event\":4");
        reopenMainWithUniplayOnly();
        assertTrue(AppRun.idleUntil(WeltariaProxy::isCanShowInterstitial, 20000));
        WeltariaProxy.showInterstitial(main, "test");
        AppRun.idle();
        JMRewardActivity player = CalbetorVideoTest.player().get();
        CalbetorVideoTest.play(11);
        CalbetorVideoTest.close(player);
        assertTrue(player.isFinishing());
        assertTrue(AppRun.idleUntil(() -> {
            try {
                return CalbetorRun.count("jm_full_video", "\"event\":4") > shows;
            } catch (Exception e) {
                return false;
            }
        }, 10000));
    }
}
