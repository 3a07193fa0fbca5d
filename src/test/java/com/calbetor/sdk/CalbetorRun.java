package com.calbetor.sdk;

import android.app.Activity;
import android.widget.FrameLayout;

import com.calbetor.sdk.common.AdManager;
import com.velrivex.caipuapp.AppRun;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Test support for the in-house ad SDK: the stand-in servers, the SDK initialised as the mediation does,
 * a host activity with a content container, and what the SDK's server stand-in was told about a slot.
 */
public final class CalbetorRun {
    private CalbetorRun() {
    }

    public static Activity start() throws Exception {
        AppRun.startStubs();
        AdManager.getInstance().init(RuntimeEnvironment.getApplication(), "jmtest", true, true);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout content = new FrameLayout(activity);
        activity.setContentView(content);
        AppRun.idle();
        return activity;
    }

    /** The events, records and monitor hits the stand-in got for the slot, one a line. */
    public static String reported(String slotId) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://jmads.example:6600/report/log?slot_id=" + slotId).openConnection();
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toString(StandardCharsets.UTF_8);
        }
    }

    /** Idles until the stand-in got text for the slot. */
    public static boolean reportedSoon(String slotId, String text) throws Exception {
        return AppRun.idleUntil(() -> {
            try {
                return reported(slotId).contains(text);
            } catch (Exception e) {
                return false;
            }
        }, 10000);
    }
}
