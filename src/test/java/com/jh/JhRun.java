package com.jh;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.jh.config.DAUAdPlatDistribConfig;
import com.jh.config.DAUAdzBaseConfig;
import com.jh.sdk.DAUAdzManager;
import com.velrivex.caipuapp.AppRun;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Function;
import java.util.regex.Pattern;

/**
 * Test support for the mediation: the process-wide singletons start afresh for each test (Robolectric
 * keeps static state between tests), the DAU debug log is on, and the app is started as the launcher does.
 */
public final class JhRun {
    private static final String[][] STATICS = {
            {"com.jh.sdk.DAUAdzManager", "instance"},
            {"com.jh.sdk.DAUConstant", "instance"},
            {"com.jh.configmanager.DAUConfigFileManger", "instance"},
            {"com.jh.utils.NumUtil", "instance"},
            {"com.jh.adapters.BaiduManagerHolder", "instance"},
            {"com.jh.adapters.MintegralManager", "instance"},
            {"com.jh.adapters.MintegralManager", "init"},
            {"com.jh.adapters.SigmobAdSdkManager", "instance"},
            {"com.jh.adapters.GDTAdApp", "instance"},
            {"com.jh.adapters.UniplayAdsApp", "instance"},
            {"com.jh.adapters.UniplayAdsApp", "isRead"},
            {"com.jh.adapters.KSAdApp", "instance"},
            {"com.jh.adapters.TTAdManagerHolder", "instance"},
    };

    private JhRun() {
    }

    /** Starts the app afresh and the mediation as the ads facade does; returns the activity it reached. */
    public static Activity start() throws Exception {
        AppRun.resetStatics(STATICS);
        ShadowLog.clear();
        ShadowLog.setLoggable("DAU_SDK", Log.DEBUG);
        AppRun.startStubs();
        Activity activity = AppRun.launch().get();
        DAUAdzManager.getInstance().init(activity);
        AppRun.idle();
        return activity;
    }

    /** The adapter classes a controller builds, one for each platform of the zone. */
    public static Set<Class<?>> built(List<DAUAdPlatDistribConfig> platforms,
            Function<DAUAdPlatDistribConfig, Object> build) {
        Set<Class<?>> classes = new HashSet<>();
        for (DAUAdPlatDistribConfig platform : platforms) {
            Object adapter = build.apply(platform);
            if (adapter != null) {
                classes.add(adapter.getClass());
            }
        }
        return classes;
    }

    /**
     * The packaged zone with its platforms narrowed to the given ones, in that order (priority and group
     * follow it). A platform is given as its id, or as "id:adIdVals" to give it other ids.
     */
    public static <T extends DAUAdzBaseConfig> T zone(T packaged, String... platforms) {
        List<DAUAdPlatDistribConfig> list = new ArrayList<>();
        for (String platform : platforms) {
            String[] p = platform.split(":", 2);
            for (DAUAdPlatDistribConfig c : packaged.adPlatDistribConfigs) {
                if (c.platId == Integer.parseInt(p[0])) {
                    c.priority = list.size() + 1;
                    c.groupId = list.size() + 1;
                    if (p.length > 1) {
                        c.adIdVals = p[1];
                    }
                    list.add(c);
                }
            }
        }
        packaged.adPlatDistribConfigs = list;
        return packaged;
    }

    /** Creates the placeholder ad screen an ad SDK stand-in opened last, as the system would; null for none. */
    public static ActivityController<Activity> adScreen() throws Exception {
        Intent intent;
        do {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (intent != null && !intent.getComponent().getClassName().equals("stubs.ads.StubAdActivity"));
        if (intent == null) {
            return null;
        }
        @SuppressWarnings("unchecked")
        Class<Activity> cls = (Class<Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup();
    }

    /** Taps the placeholder ad on an ad screen. */
    public static void tapAd(Activity screen) {
        tapAd(screen.findViewById(android.R.id.content));
    }

    /** Taps the middle of view as a finger would, once it is laid out; true when a view took the touch. */
    public static boolean tapAd(View view) {
        AppRun.idle();

        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0);
        MotionEvent up = MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0);
        boolean took = view.dispatchTouchEvent(down) & view.dispatchTouchEvent(up);
        AppRun.idle();
        return took;
    }

    /** How many reports of this kind (upType) the adapter of this platform and zone sent. */
    public static long reports(int platId, String adzId, int upType) {
        Pattern p = Pattern.compile("platId=" + platId + "&adzId=" + adzId + "(&[^&]*)*&upType=" + upType + "(&.*)?$");
        return ShadowLog.getLogs().stream().filter(l -> l.msg != null && l.msg.startsWith("reportSever")
                && p.matcher(l.msg).find()).count();
    }

    /** How many DAU log lines so far contain text. */
    public static long logCount(String text) {
        return ShadowLog.getLogs().stream().filter(l -> l.msg != null && l.msg.contains(text)).count();
    }
}
