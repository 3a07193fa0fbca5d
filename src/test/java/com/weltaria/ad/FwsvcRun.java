package com.weltaria.ad;

import android.app.Activity;

import com.velrivex.caipuapp.AppRun;

import org.robolectric.android.controller.ActivityController;

/**
 * The framework services' tests start as the app does: the launcher, the privacy step, the main screen.
 */
public final class FwsvcRun {
    private FwsvcRun() {
    }

    private static ActivityController<? extends Activity> launcher;

    /** Starts the app from its launcher and stops at the privacy step (the launcher's dialog). */
    public static Activity launchToPrivacy() throws Exception {
        AppRun.startStubs();
        launcher = AppRun.launch();
        return launcher.get();
    }

    /** Agrees to the privacy step and follows the launcher to the main screen. */
    public static Activity agreeToMain() throws Exception {
        return AppRun.agree(launcher).get();
    }

    /** Starts the app and agrees to the privacy step: the main screen. */
    public static Activity startMain() throws Exception {
        AppRun.startStubs();
        return AppRun.startMain().get();
    }
}
