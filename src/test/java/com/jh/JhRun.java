package com.jh;

import android.app.Activity;
import android.util.Log;

import com.jh.config.DAUAdPlatDistribConfig;
import com.jh.sdk.DAUAdzManager;
import com.velrivex.caipuapp.AppRun;

import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Function;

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
        for (String[] s : STATICS) {
            try {
                Field f = Class.forName(s[0]).getDeclaredField(s[1]);
                f.setAccessible(true);
                Class<?> type = f.getType();
                f.set(null, type == boolean.class ? Boolean.FALSE : type == Boolean.class ? Boolean.FALSE : null);
            } catch (ClassNotFoundException | NoSuchFieldException e) {
                // not built
            }
        }
        ShadowLog.setLoggable("DAU_SDK", Log.DEBUG);
        ShadowLog.clear();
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

    /** How many DAU log lines so far contain text. */
    public static long logCount(String text) {
        return ShadowLog.getLogs().stream().filter(l -> l.msg != null && l.msg.contains(text)).count();
    }
}
