package com.jh.controllers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.jh.JhRun;
import com.jh.config.DAUSplashConfig;
import com.jh.listenser.DAUSplashListener;
import com.jh.sdk.DAUAdzManager;
import com.velrivex.caipuapp.AppRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class DAUSplashControllerTest {
    final StringBuffer events = new StringBuffer();

    final DAUSplashListener listener = new DAUSplashListener() {
        public void onReceiveAdFailed(String error) { events.append("failed;"); }
        public void onReceiveAdSuccess() { events.append("success;"); }
        public void onShowAd() { events.append("show;"); }
        public void onClickAd() { events.append("click;"); }
        public void onCloseAd() { events.append("close;"); }
    };

    private DAUSplashConfig packaged() {
        return DAUAdzManager.getInstance().getAdzConfig().getSplashs().get(0);
    }

    private FrameLayout container(Activity activity) {
        FrameLayout container = new FrameLayout(activity);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(container);
        return container;
    }

    @Test
    public void aFailingPlatformHandsOnToTheNextWhichIsShownClickedAndClosed() throws Exception {
        Activity activity = JhRun.start();
        FrameLayout container = container(activity);
        new DAUSplashController(container, JhRun.zone(packaged(), "692:sigmobapp,sigmobkey,no#ad", "112"),
                activity, listener).show();
        assertTrue(AppRun.idleUntil(() -> events.toString().contains("show;"), 10000));
        assertEquals("success;show;", events.toString());
        assertEquals(1, JhRun.reports(692, "10003", 1));
        container.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals("success;show;click;close;", events.toString());
    }

    @Test
    public void aRequestThatTimesOutCountsAsAFailure() throws Exception {
        Activity activity = JhRun.start();
        DAUSplashConfig zone = JhRun.zone(packaged(), "112");
        zone.skipOutTime = 0.05;
        new DAUSplashController(container(activity), zone, activity, listener).show();
        // The platform's answer waits on the main looper until its 50 ms have run out.
        Thread.sleep(300);
        AppRun.idleUntil(() -> false, 200);
        assertEquals("failed;", events.toString());
        assertEquals(1, JhRun.reports(112, "10003", 10));
    }

    /** The third-party SDKs' adapters; Uniplay (114) is the in-house SDK's. */
    @Test
    public void eachThirdPartySplashAdapterShowsAndIsClicked() throws Exception {
        for (int platId : new int[] {112, 711, 1377, 661, 779, 692, 781}) {
            Activity activity = JhRun.start();
            events.setLength(0);
            FrameLayout container = container(activity);
            new DAUSplashController(container, JhRun.zone(packaged(), "" + platId), activity, listener).show();
            assertTrue("" + platId, AppRun.idleUntil(() -> events.toString().contains("show;"), 10000));
            assertTrue("" + platId, JhRun.tapAd(container));
            assertTrue(platId + " " + events, events.toString().startsWith("success;show;click;"));
            assertEquals("" + platId, 1, JhRun.reports(platId, "10003", 4));
        }
    }

    @Test
    public void everySplashAdapterIsBuiltFromTheConfig() throws Exception {
        Activity activity = JhRun.start();
        DAUSplashConfig zone = packaged();
        DAUSplashController controller = new DAUSplashController(container(activity), zone, activity, listener);
        Set<Class<?>> built = JhRun.built(zone.adPlatDistribConfigs,
                p -> controller.newDAUAdsdapter(controller.getClassByAdPlatId(p.platId), p));
        assertEquals(8, built.size());
        assertEquals(new HashSet<>((List) DAUAdzManager.getInstance().getAdapterClass().get("splash")), built);
    }
}
