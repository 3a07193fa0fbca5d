package com.calbetor.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DialogFragment;
import android.view.View;
import android.widget.ImageView;

import com.calbetor.sdk.common.ads.AdError;
import com.calbetor.sdk.common.ads.JmAdSlot;
import com.calbetor.sdk.common.ads.widget.gif.GifView;
import com.calbetor.sdk.core.inner.a_2;
import com.calbetor.sdk.core.inner.sdk.ads.view.AdDialogFragment;
import com.calbetor.sdk.core.mix.net.report.AdRecord;
import com.calbetor.sdk.core.mix.sdk.ad.wrapper.InsertAdWrapper;
import com.calbetor.sdk.core.mix.sdk.adapter.InsertAdListener;
import com.velrivex.caipuapp.AppRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** J4: the JM interstitial opens its dialog, reports show and click, and closes by its button. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CalbetorInsertTest {
    final StringBuilder events = new StringBuilder();

    @Test
    public void interstitialShownClickedAndClosed() throws Exception {
        Activity activity = CalbetorRun.start();
        JmAdSlot slot = new JmAdSlot.Builder().setSlotId("jm_insert").build();
        CalbetorRun.jmConfig(slot);
        InsertAdWrapper insert = new InsertAdWrapper(activity, slot, new InsertAdListener() {
            @Override
            public void onAdLoaded(String platform) {
                events.append("loaded ").append(platform).append(';');
            }

            @Override
            public void onAdFailed(AdError error, String platform) {
                events.append("error ").append(error.getErrorCode()).append(';');
            }

            @Override
            public void onAdClicked(String platform) {
                events.append("click;");
            }

            @Override
            public void onAdShown(String platform) {
                events.append("show;");
            }

            @Override
            public void onAdDismissed(String platform) {
                events.append("close;");
            }
        }, new AdRecord());
        assertTrue(AppRun.idleUntil(() -> events.length() > 0, 10000));
        assertEquals("loaded JM;", events.toString());
        // as the mediation's interstitial adapter shows it
        a_2.a(activity);
        insert.insertAd.render();
        assertTrue(CalbetorRun.runUntil(() -> events.indexOf("show") >= 0, 1000));
        DialogFragment dialog = (DialogFragment) activity.getFragmentManager().findFragmentByTag(AdDialogFragment.TAG);
        assertNotNull(dialog);
        View root = dialog.getDialog().getWindow().getDecorView();
        AppRun.screenshot(root, "calbetor_interstitial.png");
        assertTrue(CalbetorRun.reportedSoon("jm_insert", "e=vm"));
        CalbetorRun.find(root, GifView.class).performClick();
        assertTrue(CalbetorRun.reportedSoon("jm_insert", "e=cm"));
        closeButton(root).performClick();
        AppRun.idle();
        assertEquals("loaded JM;show;click;close;", events.toString());
    }

    /** The dialog's close button: the ImageView that is not the picture. */
    static ImageView closeButton(View root) {
        if (root instanceof ImageView && !(root instanceof GifView)) {
            return (ImageView) root;
        }
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                ImageView found = closeButton(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
