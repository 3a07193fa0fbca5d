package com.calbetor.sdk;

import android.app.Activity;
import android.widget.FrameLayout;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.calbetor.sdk.common.AdManager;
import com.calbetor.sdk.common.ads.widget.gif.GifView;
import com.velrivex.caipuapp.AppRun;

import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test support for the in-house ad SDK: a fresh app and SDK, the stand-in servers, the SDK initialised as
 * the mediation does, the main screen from the start, and what the SDK's server stand-in was told about a slot.
 */
public final class CalbetorRun {
    /** The SDK's process-wide singletons, started afresh for each test (Robolectric keeps static state). */
    private static final String[][] STATICS = {
            {"com.calbetor.sdk.core.inner.base.core.image.ImageLoader", "instance"},
            {"com.calbetor.sdk.core.inner.sdk.ads.preload.AdPreloader", "instance"},
            {"com.calbetor.sdk.core.inner.sdk.ads.view.AdDisplay", "instance"},
            {"com.calbetor.sdk.core.inner.CoreManager", "instance"},
            {"com.calbetor.sdk.common.dynamic.util.Utils", "uiHandler"},
            {"com.calbetor.sdk.core.mix.sdk.JmRewardVideoAd", "instance"},
            {"com.calbetor.sdk.core.inner.SdkCore", "instance"},
            {"com.jh.sdk.DAUAdzManager", "instance"},
            {"com.jh.configmanager.DAUConfigFileManger", "instance"},
            {"com.jh.adapters.UniplayAdsApp", "instance"},
            {"com.jh.adapters.UniplayAdsApp", "isRead"},
            {"com.weltaria.ad.AdsManagerTemplate", "instance"},
    };

    private CalbetorRun() {
    }

    public static Activity start() throws Exception {
        fresh();
        AdManager.getInstance().init(RuntimeEnvironment.getApplication(), "jmtest", true, true);
        Activity activity = AppRun.startMain().get();
        AppRun.idle();
        return activity;
    }

    /** The SDK's singletons afresh, as in a new process, and the stand-in servers running. */
    public static void fresh() throws Exception {
        AppRun.resetStatics(STATICS);
        AppRun.startStubs();
    }

    /** How many of the lines the stand-in got for the slot contain text. */
    public static long count(String slotId, String text) throws Exception {
        return reported(slotId).lines().filter(l -> l.contains(text)).count();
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

    /** A container filling the activity's content, for the ad views. */
    public static FrameLayout container(Activity activity) {
        FrameLayout container = new FrameLayout(activity);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(container,
                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        AppRun.idle();
        return container;
    }

    /** Lets the main looper's clock run on in steps (delayed work: the impression check, countdowns). */
    public static boolean runUntil(BooleanSupplier done, long fakeMs) throws Exception {
        for (long t = 0; t < fakeMs && !done.getAsBoolean(); t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(5);
        }
        return done.getAsBoolean();
    }

    /** The first view of the class under root, depth first. */
    public static <T extends View> T find(View root, Class<T> cls) {
        return cls.cast(find(root, (Predicate<View>) cls::isInstance));
    }

    /** The first view under root, depth first, that matches; null for none. */
    public static View find(View root, Predicate<View> match) {
        if (match.test(root)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), match);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** An ad's close button: the first ImageView under root that is not the picture. */
    public static ImageView closeButton(View root) {
        return (ImageView) find(root, v -> v instanceof ImageView && !(v instanceof GifView));
    }
}
