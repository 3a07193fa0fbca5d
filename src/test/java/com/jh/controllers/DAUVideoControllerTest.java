package com.jh.controllers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.jh.JhRun;
import com.jh.config.DAUVideoConfig;
import com.jh.listenser.DAUVideoListener;
import com.jh.sdk.DAUAdzManager;
import com.velrivex.caipuapp.AppRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class DAUVideoControllerTest {
    final StringBuffer events = new StringBuffer();

    final DAUVideoListener listener = new DAUVideoListener() {
        public void onReceiveAdFailed(String error) { events.append("failed;"); }
        public void onReceiveAdSuccess() { events.append("success;"); }
        public void onVideoStarted() { events.append("started;"); }
        public void onVideoCompleted() { events.append("completed;"); }
        public void onVideoRewarded(String award) { events.append("rewarded;"); }
        public void onClickAd() { events.append("click;"); }
        public void onCloseAd() { events.append("close;"); }
    };

    private DAUVideoConfig packaged() {
        return DAUAdzManager.getInstance().getAdzConfig().getVideos().get(0);
    }

    @Test
    public void aFailingPlatformHandsOnToTheNextWhichPlaysAndRewards() throws Exception {
        Activity activity = JhRun.start();
        DAUVideoController controller = new DAUVideoController(
                JhRun.zone(packaged(), "692:sigmobapp,sigmobkey,no#ad", "112"), activity, listener);
        controller.load();
        assertTrue(AppRun.idleUntil(() -> controller.isLoaded(), 10000));
        assertEquals(112, controller.mLoadAdapters.firstEntry().getValue().getAdPlatId());
        controller.show();
        ActivityController<Activity> screen = JhRun.adScreen();
        AppRun.idle();
        JhRun.tapAd(screen.get());
        screen.pause().stop().destroy();
        assertEquals("success;failed;started;completed;click;rewarded;close;", events.toString());
        assertEquals(1, JhRun.reports(112, "10005", 16));
    }

    @Test
    public void aRequestThatTimesOutCountsAsAFailure() throws Exception {
        Activity activity = JhRun.start();
        DAUVideoController controller = new DAUVideoController(
                JhRun.zone(packaged(), "112", "661"), activity, listener);
        controller.load();
        // Platform 112 gets 1 ms to answer; its answer waits on the main looper.
        controller.mPlatIdAdapters.get(112).startTimer(1);
        Thread.sleep(100);
        // The next group is asked at once; platform 112 may still cache its late answer.
        assertTrue(AppRun.idleUntil(() -> controller.mPlatIdAdapters.get(661).getStateSuccess(), 10000));
        assertEquals(1, JhRun.reports(112, "10005", 10));
        assertEquals(1, JhRun.reports(661, "10005", 1));
    }

    /** The third-party SDKs' adapters; Uniplay (114) is the in-house SDK's, run in CalbetorUniplayTest. */
    @Test
    public void eachThirdPartyVideoAdapterLoadsPlaysAndIsClicked() throws Exception {
        for (int platId : new int[] {112, 711, 661, 707, 692, 635}) {
            Activity activity = JhRun.start();
            events.setLength(0);
            DAUVideoController controller = new DAUVideoController(
                    JhRun.zone(packaged(), "" + platId), activity, listener);
            controller.load();
            assertTrue("" + platId, AppRun.idleUntil(() -> controller.isLoaded(), 10000));
            controller.show();
            ActivityController<Activity> screen = JhRun.adScreen();
            AppRun.idle();
            assertTrue("" + platId, JhRun.tapAd(screen.get().findViewById(android.R.id.content)));
            screen.pause().stop().destroy();
            // Pangle's reward is read a second after the close.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            for (String event : new String[] {"started;", "completed;", "click;", "rewarded;", "close;"}) {
                assertTrue(platId + " " + events, events.toString().contains(event));
            }
            assertEquals("" + platId, 1, JhRun.reports(platId, "10005", 4));
            assertEquals("" + platId, 1, JhRun.reports(platId, "10005", 16));
        }
    }

    @Test
    public void everyVideoAdapterIsBuiltFromTheConfig() throws Exception {
        Activity activity = JhRun.start();
        DAUVideoConfig zone = packaged();
        DAUVideoController controller = new DAUVideoController(zone, activity, listener);
        Set<Class<?>> built = JhRun.built(zone.adPlatDistribConfigs,
                p -> controller.newDAUAdsdapter(controller.getClassByAdPlatId(p.platId), p));
        assertEquals(7, built.size());
        assertEquals(new HashSet<>((List) DAUAdzManager.getInstance().getAdapterClass().get("video")), built);
    }
}
