package com.jh.controllers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.jh.JhRun;
import com.jh.adapters.DAUNativeAdsInfo;
import com.jh.config.DAUNativeConfig;
import com.jh.listenser.DAUNativeListener;
import com.jh.sdk.DAUAdzManager;
import com.velrivex.caipuapp.AppRun;
import com.weltaria.app.WeltariaProxy;
import com.weltaria.app.ad.feed.FeedAdsView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class DAUNativeControllerTest {
    final StringBuffer events = new StringBuffer();
    final List<DAUNativeAdsInfo> ads = new ArrayList<>();

    final DAUNativeListener listener = new DAUNativeListener() {
        public void onReceiveNativeAdFailed(String error) { events.append("failed;"); }
        public void onReceiveNativeAdSuccess(List<DAUNativeAdsInfo> adsInfos) {
            events.append("success;");
            ads.addAll(adsInfos);
        }
    };

    private DAUNativeConfig packaged() {
        return DAUAdzManager.getInstance().getAdzConfig().getNatives().get(0);
    }

    @Test
    public void aFailingPlatformHandsOnToTheNextWhoseAdIsShownAndClicked() throws Exception {
        Activity activity = JhRun.start();
        new DAUNativeController(JhRun.zone(packaged(), "692:sigmobapp,sigmobkey,no#ad", "112"), activity, listener)
                .requestAds(1);
        assertTrue(AppRun.idleUntil(() -> events.length() > 0, 10000));
        assertEquals("success;", events.toString());
        assertEquals("百度", ads.get(0).getContent().get("ration_name"));
        View view = new View(activity);
        ads.get(0).onShowNativeAd(view);
        assertTrue(AppRun.idleUntil(() -> JhRun.reports(112, "10004", 3) == 1, 5000));
        ads.get(0).onClickNativeAd(view);
        assertEquals(1, JhRun.reports(112, "10004", 4));
    }

    @Test
    public void aRequestThatTimesOutCountsAsAFailure() throws Exception {
        Activity activity = JhRun.start();
        DAUNativeConfig zone = JhRun.zone(packaged(), "692");
        zone.skipOutTime = 0.05;
        new DAUNativeController(zone, activity, listener).requestAds(1);
        // The platform's answer waits on the main looper until its 50 ms have run out.
        Thread.sleep(300);
        AppRun.idleUntil(() -> false, 200);
        assertEquals("failed;", events.toString());
        assertEquals(1, JhRun.reports(692, "10004", 10));
    }

    /** Each third-party SDK's ad is shown in the app's feed view and tapped; Uniplay (114) is the in-house one. */
    @Test
    public void eachThirdPartyNativeAdapterLoadsShowsInTheFeedAndIsClicked() throws Exception {
        for (int platId : new int[] {112, 720, 692}) {
            Activity activity = JhRun.start();
            JhRun.zone(packaged(), "" + platId);
            WeltariaProxy.initFeed(activity);
            assertTrue("" + platId, AppRun.idleUntil(WeltariaProxy::checkFeed, 10000));
            FeedAdsView feed = WeltariaProxy.createFeedView(activity, 320);
            ((ViewGroup) activity.findViewById(android.R.id.content)).addView(feed, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            assertTrue("" + platId, JhRun.tapAd(feed));
            assertEquals("" + platId, 1, JhRun.reports(platId, "10004", 3));
            assertEquals("" + platId, 1, JhRun.reports(platId, "10004", 4));
        }
    }

    @Test
    public void everyNativeAdapterIsBuiltFromTheConfig() throws Exception {
        Activity activity = JhRun.start();
        DAUNativeConfig zone = packaged();
        DAUNativeController controller = new DAUNativeController(zone, activity, listener);
        Set<Class<?>> built = JhRun.built(zone.adPlatDistribConfigs,
                p -> controller.newDAUAdsdapter(controller.getClassByAdPlatId(p.platId), p));
        assertEquals(4, built.size());
        assertEquals(new HashSet<>((List) DAUAdzManager.getInstance().getAdapterClass().get("native")), built);
    }
}
