package com.jh.controllers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.jh.JhRun;
import com.jh.config.DAUBannerConfig;
import com.jh.config.DAUBiddingConfig;
import com.jh.config.DAUInterstitialConfig;
import com.jh.config.DAUVideoConfig;
import com.jh.listenser.DAUBannerListener;
import com.jh.listenser.DAUInterstitialListener;
import com.jh.listenser.DAUVideoListener;
import com.jh.sdk.DAUAdzManager;
import com.velrivex.caipuapp.AppRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/**
 * Bidding as the banner, interstitial and video controllers drive it: the bidders' auction on the stand-in auction
 * server (stubs/servers/data/bid.example/bids.json holds the demand side's bids).
 */
@RunWith(RobolectricTestRunner.class)
public class DAUDBTBidControllerTest {
    final StringBuffer events = new StringBuffer();

    private static DAUBiddingConfig bidding(int platformId, int adzType, String adIdVals, double floor) {
        DAUBiddingConfig c = new DAUBiddingConfig();
        c.platformId = platformId;
        c.adzType = adzType;
        c.adIdVals = adIdVals;
        c.floorPrice = floor;
        return c;
    }

    /** Runs the main looper's clock on by ms, in small steps so that answers from other threads get in. */
    private static void runClock(long ms) throws InterruptedException {
        for (long t = 0; t < ms; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    private static View find(ViewGroup group, String className) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child.getClass().getName().equals(className)) {
                return child;
            }
        }
        return null;
    }

    /** The banner controller once its bids are in (the clock run on) and it has shown the winner. */
    private DAUBannerController bidAndShow(Activity activity, DAUBannerConfig zone) throws Exception {
        DAUBannerController controller = new DAUBannerController(zone, activity, new DAUBannerListener() {
            public void onReceiveAdFailed(String error) { events.append("failed;"); }
            public void onReceiveAdSuccess() { events.append("success;"); }
            public void onClickAd() { events.append("click;"); }
            public void onShowAd() { events.append("show;"); }
            public void onCloseAd() { events.append("close;"); }
        });
        runClock(5000);
        assertTrue(AppRun.idleUntil(controller::isSuccessBid, 10000));
        controller.show();
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(controller.getAdView());
        assertTrue(AppRun.idleUntil(() -> events.toString().contains("show;"), 10000));
        return controller;
    }

    @Test
    public void aBidAboveTheFloorAndTheWaterfallPriceIsShownInTheBanner() throws Exception {
        Activity activity = JhRun.start();
        DAUBannerConfig zone = JhRun.zone(DAUAdzManager.getInstance().getAdzConfig().getBanners().get(0), "112");
        zone.adPlatDistribConfigs.get(0).price = 10.0;
        // The demand side bids 30 for this GDT placement; its floor here is 5.
        zone.bidPlatVirIds.add(bidding(788, 0, "gdtapp,7000000000000788", 5));
        DAUBannerController controller = bidAndShow(activity, zone);
        assertEquals("show;", events.toString());
        assertTrue(controller.isBidShow());
        assertEquals(788, controller.getBidAdapter().getAdPlatId());
        assertTrue(find(controller.getAdView(), "com.qq.e.ads.banner2.UnifiedBannerView") != null);
        assertEquals(String.format("%.8f", 30.0), controller.getWinPriceMap().get("winPrice"));
        assertEquals(String.format("%.8f", 10.0), controller.getWinPriceMap().get("losePrice"));
        assertEquals(1, JhRun.logCount("isBidWon bid Win"));
    }

    @Test
    public void aBidUnderItsPlatformFloorLosesToTheWaterfall() throws Exception {
        Activity activity = JhRun.start();
        DAUBannerConfig zone = JhRun.zone(DAUAdzManager.getInstance().getAdzConfig().getBanners().get(0), "112");
        zone.bidPlatVirIds.add(bidding(788, 0, "gdtapp,7000000000000788", 50));
        DAUBannerController controller = bidAndShow(activity, zone);
        // Taking the last cached ad also reports "failed" (the group controller's way), then the show.
        assertTrue(events.toString().startsWith("success;"));
        assertTrue(events.toString().endsWith("show;"));
        assertFalse(controller.isBidShow());
        assertTrue(find(controller.getAdView(), "com.baidu.mobads.AdView") != null);
    }

    @Test
    public void aBidThatTimesOutLeavesTheInterstitialToTheWaterfall() throws Exception {
        Activity activity = JhRun.start();
        DAUInterstitialConfig zone = JhRun.zone(DAUAdzManager.getInstance().getAdzConfig().getInters().get(0), "112");
        // The demand side answers for this placement after 8 s; the zone waits 1 s for bids.
        zone.bidPlatVirIds.add(bidding(791, 1, "gdtapp,7000000000000799", 0));
        zone.bidTimeOut = 1;
        DAUInterstitialController controller = new DAUInterstitialController(zone, activity, new DAUInterstitialListener() {
            public void onReceiveAdFailed(String error) { events.append("failed;"); }
            public void onReceiveAdSuccess() { events.append("success;"); }
            public void onShowAd() { events.append("show;"); }
            public void onClickAd() { events.append("click;"); }
            public void onCloseAd() { events.append("close;"); }
        });
        controller.load();
        runClock(6500);
        assertEquals(1, JhRun.logCount("getBidTimeOutRunable timeOut true"));
        assertTrue(AppRun.idleUntil(controller::isLoaded, 10000));
        assertFalse(controller.isSuccessBid());
        assertEquals(112, controller.mLoadAdapters.firstEntry().getValue().getAdPlatId());
        controller.show();
        JhRun.adScreen();
        assertTrue(AppRun.idleUntil(() -> events.toString().contains("show;"), 10000));
        // Taking the last cached ad also reports "failed" (the group controller's way), then the show.
        assertTrue(events.toString().startsWith("success;"));
        assertTrue(events.toString().endsWith("show;"));
        assertFalse(controller.isBidShow());
    }

    @Test
    public void aWinningVideoBidRewardsOncePerView() throws Exception {
        Activity activity = JhRun.start();
        DAUVideoConfig zone = JhRun.zone(DAUAdzManager.getInstance().getAdzConfig().getVideos().get(0), "112");
        zone.adPlatDistribConfigs.get(0).price = 10.0;
        zone.bidPlatVirIds.add(bidding(788, 4, "gdtapp,7000000000000788", 5));
        DAUVideoController controller = new DAUVideoController(zone, activity, new DAUVideoListener() {
            public void onReceiveAdFailed(String error) { }
            public void onReceiveAdSuccess() { }
            public void onVideoStarted() { events.append("started;"); }
            public void onVideoCompleted() { events.append("completed;"); }
            public void onVideoRewarded(String award) { events.append("rewarded;"); }
            public void onClickAd() { }
            public void onCloseAd() { events.append("close;"); }
        });
        controller.load();
        runClock(5000);
        assertTrue(AppRun.idleUntil(() -> JhRun.logCount("bidAdListener onAdLoaded") > 0, 10000));
        controller.show();
        ActivityController<Activity> screen = JhRun.adScreen();
        AppRun.idle();
        assertTrue(controller.isBidShow());
        screen.pause().stop().destroy();
        assertEquals(1, events.toString().split("rewarded;", -1).length - 1);
        assertTrue(events.toString().contains("completed;"));
    }
}
