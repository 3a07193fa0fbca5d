package com.calbetor.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.calbetor.sdk.common.ads.AdError;
import com.calbetor.sdk.common.ads.JMADManager;
import com.calbetor.sdk.common.ads.JMRewardActivity;
import com.calbetor.sdk.common.ads.JmAdSlot;
import com.calbetor.sdk.common.ads.listener.JmInsertVideoListener;
import com.calbetor.sdk.common.proxy.IInsertVideoAd;
import com.calbetor.sdk.core.inner.base.core.sdk.BaseActivity;
import com.velrivex.caipuapp.AppRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/** A full-screen ad is preloaded (its video and its pictures cached) before it is shown. */
@RunWith(RobolectricTestRunner.class)
public class CalbetorPreloadTest {
    final StringBuilder events = new StringBuilder();
    IInsertVideoAd video;

    @Test
    public void videoAndPicturesCachedThenShown() throws Exception {
        Activity activity = CalbetorRun.start();
        JmAdSlot slot = new JmAdSlot.Builder().setSlotId("jm_full_video").build();
        // as the mediation's full-screen video adapter loads it
        JMADManager.getInstance().create().loadInsertVideo(activity, slot, new JmInsertVideoListener() {
            @Override
            public void onAdReceive() {
                events.append("receive;");
            }

            @Override
            public void onVideoCached(IInsertVideoAd insertVideoAd) {
                events.append("cached;");
                video = insertVideoAd;
            }

            @Override
            public void onAdVideoStartPlay() {
            }

            @Override
            public void onDisplayAd() {
            }

            @Override
            public void onClickAd() {
            }

            @Override
            public void onVideoComplete() {
            }

            @Override
            public void onCloseAd() {
            }

            @Override
            public void onAdError(AdError adError) {
                events.append("error ").append(adError.getErrorCode()).append(';');
            }
        });
        assertTrue(AppRun.idleUntil(() -> video != null || events.indexOf("error") >= 0, 15000));
        assertEquals("receive;cached;", events.toString());
        File pictures = new File(RuntimeEnvironment.getApplication().getCacheDir(), "jm_image");
        assertTrue(AppRun.idleUntil(() -> pictures.list() != null && pictures.list().length == 2, 10000));
        assertTrue(CalbetorRun.reportedSoon("jm_full_video", "\"event\":3,\"platform\":\"JM\""));
        video.show(activity);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(JMRewardActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(BaseActivity.TYPE_FULL, started.getIntExtra(BaseActivity.TYPE, -1));
    }
}
