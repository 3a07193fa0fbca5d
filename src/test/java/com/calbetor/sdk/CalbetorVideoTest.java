package com.calbetor.sdk;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.calbetor.sdk.common.ads.JMADManager;
import com.calbetor.sdk.common.ads.JMRewardActivity;
import com.calbetor.sdk.common.ads.JmAdSlot;
import com.calbetor.sdk.common.ads.widget.VideoCardLayout;
import com.calbetor.sdk.common.ads.listener.JmInsertVideoListener;
import com.calbetor.sdk.common.ads.listener.JmRewardVideoListener;
import com.calbetor.sdk.common.proxy.IInsertVideoAd;
import com.calbetor.sdk.common.proxy.IRewardAd;
import com.jh.JhRun;
import com.velrivex.caipuapp.AppRun;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;

/**
 * Rewarded and full-screen video from the SDK's ad server stand-in, cached, played in JMRewardActivity
 * (a 10 s video through Robolectric's MediaPlayer) and closed; the reward only for a video played to its end.
 */
@RunWith(RobolectricTestRunner.class)
public class CalbetorVideoTest {
    final Calls calls = new Calls();
    Activity activity;

    @Before
    public void setUp() throws Exception {
        activity = CalbetorRun.start();
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(10000, 0));
    }

    /** Loads a rewarded video of the slot through JMAD, shows it and returns its player screen. */
    ActivityController<JMRewardActivity> showReward(String slotId) throws Exception {
        JMADManager.getInstance().create().loadRewardVideo(activity,
                new JmAdSlot.Builder().setSlotId(slotId).setOrientation(1).build(), calls.of(JmRewardVideoListener.class));
        assertTrue(AppRun.idleUntil(() -> calls.has("onRewardVideoCached"), 20000));
        ((IRewardAd) calls.arg("onRewardVideoCached", 0)).showAd(activity);
        return player();
    }

    static ActivityController<JMRewardActivity> player() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(JMRewardActivity.class, intent).setup();
    }

    static void play(long seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    static void close(Activity player) {
        player.findViewById(player.getResources().getIdentifier("jm_card_close", "id", player.getPackageName())).performClick();
    }

    @Test
    public void rewardedVideoPlayedToTheEndIsRewarded() throws Exception {
        JMRewardActivity player = showReward("jm_reward").get();
        play(11);
        assertTrue(calls.has("onDisplayAd"));
        assertTrue(calls.has("onVideoComplete"));
        assertTrue(calls.has("onReward"));
        JhRun.tapAd(CalbetorRun.find(player.getWindow().getDecorView(), VideoCardLayout.class));
        assertTrue(calls.has("onClickAd"));
        assertTrue(CalbetorRun.reportedSoon("jm_reward", "track slot=jm_reward&e=cm"));
        close(player);
        assertTrue(calls.has("onCloseAd"));
        assertTrue(player.isFinishing());
        assertTrue(CalbetorRun.reportedSoon("jm_reward", "reward"));
    }

    @Test
    public void rewardedVideoClosedEarlyIsNotRewarded() throws Exception {
        ActivityController<JMRewardActivity> player = showReward("jm_reward");
        play(4);
        assertTrue(calls.has("onDisplayAd"));
        close(player.get());
        player.pause().stop().destroy();
        play(10);
        assertTrue(calls.has("onCloseAd"));
        assertFalse(calls.has("onVideoComplete"));
        assertFalse(calls.has("onReward"));
    }

    @Test
    public void fullScreenVideoIsShownPlayedAndClosed() throws Exception {
        JMADManager.getInstance().create().loadInsertVideo(activity,
                new JmAdSlot.Builder().setSlotId("jm_full").build(), calls.of(JmInsertVideoListener.class));
        assertTrue(AppRun.idleUntil(() -> calls.has("onVideoCached"), 20000));
        ((IInsertVideoAd) calls.arg("onVideoCached", 0)).show(activity);
        JMRewardActivity player = player().get();
        play(11);
        assertTrue(calls.has("onDisplayAd"));
        assertTrue(calls.has("onAdVideoStartPlay"));
        assertTrue(calls.has("onVideoComplete"));
        close(player);
        assertTrue(calls.has("onCloseAd"));
    }
}
