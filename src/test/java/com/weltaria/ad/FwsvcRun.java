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
import org.robolectric.shadows.ShadowDialog;

/**
 * The framework services' tests start as the app does: the launcher, the privacy step, the main screen.
 */
public final class FwsvcRun {
    private FwsvcRun() {
    }

    /** Starts the app from its launcher and stops at the privacy step (the launcher's dialog). */
    public static Activity launchToPrivacy() throws Exception {
        AppRun.startStubs();
        return AppRun.launch().get();
    }

    /** Agrees to the privacy step and follows the launcher to the main screen. */
    public static Activity agreeToMain() throws Exception {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.idle();
        return followStarted();
    }

    /** Starts the app and agrees to the privacy step: the main screen. */
    public static Activity startMain() throws Exception {
        launchToPrivacy();
        return agreeToMain();
    }

    /** Creates each activity started since the last call, in turn; returns the last, or null. */
    public static Activity followStarted() {
        Application app = RuntimeEnvironment.getApplication();
        Activity last = null;
        Intent intent = shadowOf(app).getNextStartedActivity();
        while (intent != null && intent.getComponent() != null) {
            try {
                Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                last = Robolectric.buildActivity(cls, intent).setup().get();
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
            AppRun.idle();
            intent = shadowOf(app).getNextStartedActivity();
        }
        return last;
    }
}
