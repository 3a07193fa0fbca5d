package com.weltaria.ad;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;

import com.velrivex.caipuapp.AppRun;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;


/**
 * The framework services' tests start as the app does: the launcher, the privacy step, the main screen.
 */
public final class FwsvcRun {
    /** The controller of the activity followStarted created last. */
    public static ActivityController<? extends Activity> lastController;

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
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.idle();
        Activity main = followStarted();
        // the launcher finished itself on its way to the main screen: the host stops it
        if (launcher.get().isFinishing()) {
            launcher.pause().stop().destroy();
            AppRun.idle();
        }
        return main;
    }

    /** Starts the app and agrees to the privacy step: the main screen. */
    public static Activity startMain() throws Exception {
        AppRun.startStubs();
        lastController = AppRun.startMain();
        return lastController.get();
    }

    /** Creates each activity started since the last call, in turn; returns the last, or null. */
    public static Activity followStarted() {
        Application app = RuntimeEnvironment.getApplication();
        Activity last = null;
        Intent intent = shadowOf(app).getNextStartedActivity();
        while (intent != null && intent.getComponent() != null) {
            try {
                Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                lastController = Robolectric.buildActivity(cls, intent).setup();
                last = lastController.get();
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
            AppRun.idle();
            intent = shadowOf(app).getNextStartedActivity();
        }
        return last;
    }
}
