package com.calbetor.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.calbetor.sdk.common.ads.AdError;
import com.calbetor.sdk.common.ads.JMBrowserActivity;
import com.calbetor.sdk.common.ads.JmAdSlot;
import com.calbetor.sdk.common.ads.biz.IJMFeedAd;
import com.calbetor.sdk.common.ads.biz.NativeAdEntity;
import com.calbetor.sdk.common.ads.listener.JmFeedNativeListener;
import com.calbetor.sdk.common.ads.listener.JmNativeDataListener;
import com.calbetor.sdk.core.inner.sdk.ads.nativedata.OnFeedNativeListener;
import com.calbetor.sdk.core.mix.sdk.FeedNativeAdLoader;
import com.calbetor.sdk.core.mix.sdk.NativeDataAd;
import com.velrivex.caipuapp.AppRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** Self-rendered feed items report their impression and click and open the landing page; native data. */
@RunWith(RobolectricTestRunner.class)
public class CalbetorFeedTest {
    List<IJMFeedAd> ads;
    NativeAdEntity entity;
    final StringBuilder events = new StringBuilder();

    @Test
    public void feedItemShownAndClicked() throws Exception {
        Activity activity = CalbetorRun.start();
        new FeedNativeAdLoader(new JmAdSlot.Builder().setSlotId("jm_feed").build(), new JmFeedNativeListener() {
            @Override
            public void loadFeedNativeAd(List<IJMFeedAd> feedAds) {
                ads = feedAds;
            }

            @Override
            public void onAdError(AdError adError) {
                events.append("error ").append(adError.getErrorCode());
            }
        }).loadAd();
        assertTrue(AppRun.idleUntil(() -> ads != null, 10000));
        IJMFeedAd ad = ads.get(0);
        assertEquals(1, ad.getAdType());
        ad.setOnFeedNativeListener(new OnFeedNativeListener() {
            @Override
            public void onFeedShow(boolean first) {
                events.append("show;");
            }

            @Override
            public void onFeedClick(boolean first) {
                events.append("click;");
            }
        });
        ViewGroup content = activity.findViewById(android.R.id.content);
        content.addView(ad.getAdView(), new FrameLayout.LayoutParams(600, 300));
        AppRun.idle();
        assertTrue(CalbetorRun.reportedSoon("jm_feed", "e=vm"));
        ad.getAdView().performClick();
        assertEquals("show;click;", events.toString());
        assertTrue(CalbetorRun.reportedSoon("jm_feed", "e=cm"));
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(JMBrowserActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("http://jmads.example:6600/landing.html", started.getBundleExtra("bundle").getString("url"));
    }

    /** A slot whose config names no in-house platform carries no ad data: the loader hears an error. */
    @Test
    public void feedSlotWithoutAdDataReportsAnError() throws Exception {
        CalbetorRun.start();
        new FeedNativeAdLoader(new JmAdSlot.Builder().setSlotId("gdt_native").build(), new JmFeedNativeListener() {
            @Override
            public void loadFeedNativeAd(List<IJMFeedAd> feedAds) {
                events.append("loaded;");
            }

            @Override
            public void onAdError(AdError adError) {
                events.append("error ").append(adError.getErrorCode());
            }
        }).loadAd();
        assertTrue(AppRun.idleUntil(() -> events.length() > 0, 10000));
        assertEquals("error 25600", events.toString());
    }

    @Test
    public void nativeDataDelivered() throws Exception {
        CalbetorRun.start();
        new NativeDataAd(new JmAdSlot.Builder().setSlotId("jm_native_data").build(), new JmNativeDataListener() {
            @Override
            public void loadNativeDataAd(NativeAdEntity nativeAdEntity) {
                entity = nativeAdEntity;
            }

            @Override
            public void onAdError(AdError adError) {
                events.append("error ").append(adError.getErrorCode());
            }
        }).loadAd();
        assertTrue(AppRun.idleUntil(() -> entity != null, 10000));
        assertEquals("自渲染广告", entity.getAdEntity().getTitle());
        assertTrue(CalbetorRun.reportedSoon("jm_native_data", "\"event\":3"));
    }
}
