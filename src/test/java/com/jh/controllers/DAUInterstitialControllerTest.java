package com.jh.controllers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.jh.JhRun;
import com.jh.config.DAUInterstitialConfig;
import com.jh.listenser.DAUInterstitialListener;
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
public class DAUInterstitialControllerTest {
    final StringBuffer events = new StringBuffer();

    final DAUInterstitialListener listener = new DAUInterstitialListener() {
        public void onReceiveAdFailed(String error) { events.append("failed;"); }
        public void onReceiveAdSuccess() { events.append("success;"); }
        public void onShowAd() { events.append("show;"); }
        public void onClickAd() { events.append("click;"); }
        public void onCloseAd() { events.append("close;"); }
    };

    private DAUInterstitialConfig packaged() {
        return DAUAdzManager.getInstance().getAdzConfig().getInters().get(0);
    }

    @Test
    public void aFailingPlatformHandsOnToTheNextWhichIsShownClickedAndClosed() throws Exception {
        Activity activity = JhRun.start();
        DAUInterstitialController controller = new DAUInterstitialController(
                JhRun.zone(packaged(), "666:baiduapp,no#ad", "112"), activity, listener);
        controller.load();
        assertTrue(AppRun.idleUntil(() -> controller.isLoaded(), 10000));
        assertEquals("success;", events.toString());
        assertEquals(112, controller.mLoadAdapters.firstEntry().getValue().getAdPlatId());
        controller.show();
        ActivityController<Activity> screen = JhRun.adScreen();
        JhRun.tapAd(screen.get());
        screen.pause().stop().destroy();
        assertEquals("success;failed;failed;show;click;close;", events.toString());
    }

    @Test
    public void aRequestThatTimesOutCountsAsAFailure() throws Exception {
        Activity activity = JhRun.start();
        DAUInterstitialController controller = new DAUInterstitialController(
                JhRun.zone(packaged(), "112", "804"), activity, listener);
        controller.load();
        // Platform 112 gets 1 ms to answer; its answer waits on the main looper.
        controller.mPlatIdAdapters.get(112).startTimer(1);
        Thread.sleep(100);
        assertTrue(AppRun.idleUntil(() -> controller.isLoaded(), 10000));
        assertEquals(1, JhRun.reports(112, "10002", 10));
        assertEquals(804, controller.mLoadAdapters.firstEntry().getValue().getAdPlatId());
        assertEquals(1, controller.mLoadAdapters.size());
    }

    /** An adapter that timed out is kept; the next load asks it again, and its answer arrives. */
    @Test
    public void anAdapterThatTimedOutLoadsOnTheNextRequest() throws Exception {
        Activity activity = JhRun.start();
        DAUInterstitialController controller = new DAUInterstitialController(
                JhRun.zone(packaged(), "661"), activity, listener);
        controller.load();
        controller.mPlatIdAdapters.get(661).startTimer(1);
        Thread.sleep(100);
        assertEquals(1, JhRun.reports(661, "10002", 10));
        controller.load();
        assertTrue(events.toString(), AppRun.idleUntil(() -> controller.isLoaded(), 10000));
    }

    /** The third-party SDKs' adapters; Uniplay (114, 705, 706) and DBT-API (521) are the in-house ones'. */
    @Test
    public void eachThirdPartyInterstitialAdapterLoadsShowsAndIsClicked() throws Exception {
        for (int platId : new int[] {112, 742, 666, 667, 720, 804, 661, 779, 692, 649}) {
            Activity activity = JhRun.start();
            events.setLength(0);
            DAUInterstitialController controller = new DAUInterstitialController(
                    JhRun.zone(packaged(), "" + platId), activity, listener);
            controller.load();
            assertTrue("" + platId, AppRun.idleUntil(() -> controller.isLoaded(), 10000));
            controller.show();
            AppRun.idle();
            // An SDK's own ad opens its screen; a native one is drawn by the adapter over the activity.
            ActivityController<Activity> screen = JhRun.adScreen();
            assertTrue("" + platId, JhRun.tapAd((screen != null ? screen.get() : activity)
                    .findViewById(android.R.id.content)));
            assertTrue(platId + " " + events, events.toString().endsWith("click;"));
            assertEquals("" + platId, 1, JhRun.reports(platId, "10002", 3));
            assertEquals("" + platId, 1, JhRun.reports(platId, "10002", 4));
        }
    }

    @Test
    public void everyInterstitialAdapterIsBuiltFromTheConfig() throws Exception {
        Activity activity = JhRun.start();
        DAUInterstitialConfig zone = packaged();
        DAUInterstitialController controller = new DAUInterstitialController(zone, activity, listener);
        Set<Class<?>> built = JhRun.built(zone.adPlatDistribConfigs,
                p -> controller.newDAUAdsdapter(controller.getClassByAdPlatId(p.platId), p));
        assertEquals(14, built.size());
        assertEquals(new HashSet<>((List) DAUAdzManager.getInstance().getAdapterClass().get("inters")), built);
    }
}
