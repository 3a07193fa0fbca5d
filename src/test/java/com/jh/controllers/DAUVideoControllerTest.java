package com.jh.controllers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.jh.JhRun;
import com.jh.config.DAUVideoConfig;
import com.jh.listenser.DAUVideoListener;
import com.jh.sdk.DAUAdzManager;
import com.velrivex.caipuapp.AppRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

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
