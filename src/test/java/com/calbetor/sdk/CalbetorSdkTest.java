package com.calbetor.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.calbetor.sdk.common.ads.AdError;
import com.calbetor.sdk.common.ads.JmAdSlot;
import com.calbetor.sdk.common.ads.biz.IJMFeedAd;
import com.calbetor.sdk.common.ads.listener.JmFeedNativeListener;
import com.calbetor.sdk.core.mix.sdk.FeedNativeAdLoader;
import com.velrivex.caipuapp.AppRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The SDK asks the config of a slot, parses the JM ads and reports the events to its server. */
@RunWith(RobolectricTestRunner.class)
public class CalbetorSdkTest {
    List<IJMFeedAd> ads;
    AdError error;

    final JmFeedNativeListener listener = new JmFeedNativeListener() {
        @Override
        public void loadFeedNativeAd(List<IJMFeedAd> feedAds) {
            ads = feedAds;
        }

        @Override
        public void onAdError(AdError adError) {
            error = adError;
        }
    };

    @Test
    public void configAskedAdParsedAndLoadReported() throws Exception {
        CalbetorRun.start();
        new FeedNativeAdLoader(new JmAdSlot.Builder().setSlotId("jm_feed").build(), listener).loadAd();
        assertTrue(AppRun.idleUntil(() -> ads != null || error != null, 10000));
        assertEquals(null, error);
        assertEquals(2, ads.size());
        assertEquals("信息流广告一", ads.get(0).getTitle());
        assertEquals("http://jmads.example:6600/img/feed.png", ads.get(0).getImageUrls().get(0));
        assertTrue(CalbetorRun.reportedSoon("jm_feed", "\"event\":3"));
    }

    @Test
    public void unknownSlotEndsOnTheErrorPathAndIsReported() throws Exception {
        CalbetorRun.start();
        new FeedNativeAdLoader(new JmAdSlot.Builder().setSlotId("jm_none").build(), listener).loadAd();
        assertTrue(AppRun.idleUntil(() -> ads != null || error != null, 10000));
        assertEquals(25344, error.getErrorCode());
        assertTrue(CalbetorRun.reportedSoon("jm_none", "\"event\":2"));
    }
}
