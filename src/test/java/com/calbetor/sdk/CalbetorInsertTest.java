package com.calbetor.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DialogFragment;
import android.view.View;

import com.calbetor.sdk.common.ads.AdError;
import com.calbetor.sdk.common.ads.JMADManager;
import com.calbetor.sdk.common.ads.JmAdSlot;
import com.calbetor.sdk.common.ads.widget.gif.GifView;
import com.calbetor.sdk.core.inner.SdkCore;
import com.calbetor.sdk.core.inner.sdk.ads.view.AdDialogFragment;
import com.calbetor.sdk.common.ads.listener.JmInsertListener;
import com.calbetor.sdk.common.proxy.IInsertAd;
import com.velrivex.caipuapp.AppRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The JM interstitial opens its dialog, reports show and click, and closes by its button. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CalbetorInsertTest {
    final StringBuilder events = new StringBuilder();
    IInsertAd insertAd;

    @Test
    public void interstitialShownClickedAndClosed() throws Exception {
        Activity activity = CalbetorRun.start();
        JmAdSlot slot = new JmAdSlot.Builder().setSlotId("jm_insert").build();
        // as the mediation's interstitial adapter loads it
        JMADManager.getInstance().create().loadInsert(activity, slot, new JmInsertListener() {
            @Override
            public void onRequestSuccess(IInsertAd ad) {
                events.append("loaded;");
                insertAd = ad;
            }

            @Override
            public void onDisplayAd() {
                events.append("show;");
            }

            @Override
            public void onClickAd() {
                events.append("click;");
            }

            @Override
            public void onCloseAd() {
                events.append("close;");
            }

            @Override
            public void onAdError(AdError adError) {
                events.append("error ").append(adError.getErrorCode()).append(';');
            }
        });
        assertTrue(AppRun.idleUntil(() -> events.length() > 0, 10000));
        assertEquals("loaded;", events.toString());
        // as the mediation's interstitial adapter shows it
        SdkCore.getAdsManager(activity);
        insertAd.show();
        assertTrue(CalbetorRun.runUntil(() -> events.indexOf("show") >= 0, 1000));
        DialogFragment dialog = (DialogFragment) activity.getFragmentManager().findFragmentByTag(AdDialogFragment.TAG);
        assertNotNull(dialog);
        View root = dialog.getDialog().getWindow().getDecorView();
        AppRun.screenshot(root, "calbetor_interstitial.png");
        assertTrue(CalbetorRun.reportedSoon("jm_insert", "e=vm"));
        assertTrue(CalbetorRun.reportedSoon("jm_insert", "\"event\":4,\"platform\":\"JM\""));
        CalbetorRun.find(root, GifView.class).performClick();
        assertTrue(CalbetorRun.reportedSoon("jm_insert", "e=cm"));
        assertTrue(CalbetorRun.reportedSoon("jm_insert", "\"event\":5"));
        CalbetorRun.closeButton(root).performClick();
        AppRun.idle();
        assertEquals("loaded;show;click;close;", events.toString());
    }
}
