package com.weltaria.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.jh.sdk.DAUAdzManager;
import com.velrivex.caipuapp.AppRun;
import com.weltaria.app.WeltariaProxy;
import com.weltaria.app.ad.feed.FeedAdsView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubs.ads.StubAdActivity;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AdsManagerTemplateTest {

    private static Intent nextStarted() {
        Application app = RuntimeEnvironment.getApplication();
        return shadowOf(app).getNextStartedActivity();
    }

    /** Shows the placeholder ad screen that was opened, then closes it. */
    private static void showAndCloseAd(Intent intent) {
        assertNotNull(intent);
        assertEquals(StubAdActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<StubAdActivity> ad = Robolectric.buildActivity(StubAdActivity.class, intent).setup();
        AppRun.idle();
        ad.pause().stop().destroy();
        AppRun.idle();
    }

    @Test
    public void interstitialShowsWhenReadyAndOnTheHomeKeyUnlessAdsAreRemoved() throws Exception {
        AppRun.startStubs();
        ActivityController<? extends Activity> mainController = AppRun.startMain();
        Activity main = mainController.get();
        assertNotNull(DAUAdzManager.getInstance().getAdzConfig());
        assertTrue(AppRun.idleUntil(WeltariaProxy::isCanShowInterstitial, 30000));
        WeltariaProxy.showInterstitial(main, "test");
        AppRun.idle();
        showAndCloseAd(nextStarted());
        assertTrue(AppRun.idleUntil(WeltariaProxy::isCanShowInterstitial, 30000));

        // with ads removed, neither the call nor the home key shows one
        WeltariaProxy.setRemoveAds();
        assertTrue(!WeltariaProxy.isCanShowInterstitial());
        WeltariaProxy.showInterstitial(main, "test");
        mainController.pause().stop();
        AppRun.idle();
        assertNull(nextStarted());
        mainController.restart().resume();

        // restored, the home key shows one
        WeltariaProxy.setRestoreAds();
        assertTrue(WeltariaProxy.isCanShowInterstitial());
        mainController.pause().stop();
        AppRun.idle();
        showAndCloseAd(nextStarted());
    }

    @Test
    public void bannerGoesOnTheMainScreenAndAway() throws Exception {
        Activity main = FwsvcRun.startMain();
        final ViewGroup content = main.findViewById(android.R.id.content);
        final int before = content.getChildCount();
        WeltariaProxy.showBanner(0, true, 0);
        assertTrue(AppRun.idleUntil(() -> content.getChildCount() > before
                && ((ViewGroup) ((ViewGroup) content.getChildAt(before)).getChildAt(0)).getChildCount() > 0, 30000));
        View banner = ((ViewGroup) content.getChildAt(before)).getChildAt(0);
        assertEquals(content.getHeight(), banner.getBottom());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        AppRun.screenshot(main.getWindow().getDecorView(), "main-banner.png");
        WeltariaProxy.hideBanner();
        assertEquals(before, content.getChildCount());
    }

    @Test
    public void rewardedVideoReportsReadyAndItsResult() throws Exception {
        Activity main = FwsvcRun.startMain();
        final List<Integer> button = new ArrayList<>();
        assertTrue(AppRun.idleUntil(() -> AdsManagerTemplate.getInstance().isAllowShowVideo(), 30000));
        WeltariaProxy.getVideoButtonStatus(button::add);
        assertEquals(1, (int) button.get(0));

        final List<Integer> played = new ArrayList<>();
        WeltariaProxy.showVideo(main, 1, played::add);
        AppRun.idle();
        showAndCloseAd(nextStarted());
        assertTrue(AppRun.idleUntil(() -> !played.isEmpty(), 10000));
        assertEquals(AdsManagerTemplate.VIDEO_STATUS_SUCCESS, (int) played.get(0));
    }

    @Test
    public void feedViewIsFilledByANativeAd() throws Exception {
        Activity main = FwsvcRun.startMain();
        assertTrue(AppRun.idleUntil(WeltariaProxy::checkFeed, 30000));
        FeedAdsView feed = WeltariaProxy.createFeedView(main, 1080);
        assertTrue(feed.getChildCount() > 0);
        View ad = feed.getChildAt(0);
        assertEquals(1080, ad.getLayoutParams().width);
    }
}
