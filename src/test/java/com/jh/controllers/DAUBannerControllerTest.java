package com.jh.controllers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;

import com.jh.JhRun;
import com.jh.config.DAUBannerConfig;
import com.jh.listenser.DAUBannerListener;
import com.jh.sdk.DAUAdzManager;
import com.velrivex.caipuapp.AppRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class DAUBannerControllerTest {
    final StringBuffer events = new StringBuffer();

    final DAUBannerListener listener = new DAUBannerListener() {
        public void onReceiveAdFailed(String error) { events.append("failed;"); }
        public void onReceiveAdSuccess() { events.append("success;"); }
        public void onClickAd() { events.append("click;"); }
        public void onShowAd() { events.append("show;"); }
        public void onCloseAd() { events.append("close;"); }
    };

    private DAUBannerConfig packaged() {
        return DAUAdzManager.getInstance().getAdzConfig().getBanners().get(0);
    }

    private DAUBannerController show(Activity activity, DAUBannerConfig zone) {
        DAUBannerController controller = new DAUBannerController(zone, activity, listener);
        controller.show();
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(controller.getAdView(),
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return controller;
    }

    @Test
    public void aFailingPlatformHandsOnToTheNextWhichIsShownAndClicked() throws Exception {
        Activity activity = JhRun.start();
        DAUBannerController controller = show(activity, JhRun.zone(packaged(), "1347:baiduapp,no#ad", "112"));
        assertTrue(AppRun.idleUntil(() -> events.toString().contains("show;"), 10000));
        assertEquals("success;show;", events.toString());
        assertEquals(1, JhRun.reports(1347, "10001", 1));
        ViewGroup ad = (ViewGroup) controller.getAdView().getChildAt(0);
        assertEquals("com.baidu.mobads.AdView", ad.getClass().getName());
        ad.getChildAt(0).performClick();
        assertEquals("success;show;click;", events.toString());
    }

    @Test
    public void aRequestThatTimesOutCountsAsAFailure() throws Exception {
        Activity activity = JhRun.start();
        DAUBannerConfig zone = JhRun.zone(packaged(), "112");
        zone.skipOutTime = 0.05;
        show(activity, zone);
        // The platform's answer waits on the main looper until its 50 ms have run out.
        Thread.sleep(300);
        AppRun.idleUntil(() -> false, 200);
        assertEquals("failed;", events.toString());
        assertEquals(1, JhRun.reports(112, "10001", 10));
    }

    /** The third-party SDKs' adapters; Uniplay (114) is the in-house SDK's, run in CalbetorUniplayTest. */
    @Test
    public void eachThirdPartyBannerAdapterLoadsShowsAndIsClicked() throws Exception {
        for (int platId : new int[] {112, 1347, 666, 679, 661, 779}) {
            Activity activity = JhRun.start();
            events.setLength(0);
            DAUBannerController controller = show(activity, JhRun.zone(packaged(), "" + platId));
            assertTrue("" + platId, AppRun.idleUntil(() -> events.toString().contains("show;"), 10000));
            assertTrue("" + platId, JhRun.tapAd(controller.getAdView()));
            assertEquals("" + platId, "success;show;click;", events.toString());
            assertEquals("" + platId, 1, JhRun.reports(platId, "10001", 4));
        }
    }

    @Test
    public void everyBannerAdapterIsBuiltFromTheConfig() throws Exception {
        Activity activity = JhRun.start();
        DAUBannerConfig zone = packaged();
        DAUBannerController controller = new DAUBannerController(zone, activity, listener);
        Set<Class<?>> built = JhRun.built(zone.adPlatDistribConfigs,
                p -> controller.newDAUAdsdapter(controller.getClassByAdPlatId(p.platId), p));
        assertEquals(7, built.size());
        assertEquals(new HashSet<>((List) DAUAdzManager.getInstance().getAdapterClass().get("banner")), built);
    }
}
