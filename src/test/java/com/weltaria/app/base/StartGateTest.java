package com.weltaria.app.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.calbetor.sdk.CalbetorRun;
import com.jh.sdk.DAUAdzManager;

import com.velrivex.caipuapp.AppRun;
import com.weltaria.common.UserApp;
import com.weltaria.common.policy.PrivacyHelper;
import com.weltaria.common.utils.AppLuncherDayUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

import stubs.ads.StubAd;

/**
 * The launcher's privacy step: nothing is collected and the main screen stays closed until the user
 * agrees; after agreeing the main activity opens once the launcher's splash has ended, and the next start does
 * not ask again.
 */
@RunWith(RobolectricTestRunner.class)
public class StartGateTest {

    @Test
    public void firstStartAsksBeforeMainAndNextStartDoesNot() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<? extends Activity> start = AppRun.launch();
        assertTrue(start.get() instanceof AppStartAct);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        assertFalse(PrivacyHelper.isAllowCollectUserInfoNorLogError());
        assertEquals("", UserApp.getIMEI());
        assertEquals(0, AppLuncherDayUtil.getInstance().getUserLauncherCount());

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppRun.idle();
        AppRun.waitSplash(start.get());
        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull(next);
        assertTrue(AppCompatMainAct.class.isAssignableFrom(Class.forName(next.getComponent().getClassName())));
        assertTrue(start.get().isFinishing());
        assertTrue(PrivacyHelper.isAllowCollectUserInfoNorLogError());
        assertEquals(1, AppLuncherDayUtil.getInstance().getUserLauncherCount());

        ShadowAlertDialog.reset();
        ActivityController<? extends Activity> again = AppRun.launch();
        assertTrue(again.get() instanceof AppCompatMainAct);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void refusingClosesTheLauncherAndCollectsNothing() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<? extends Activity> start = AppRun.launch();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        AppRun.idle();
        assertTrue(start.get().isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(PrivacyHelper.isAllowCollectUserInfoNorLogError());
        assertEquals(0, AppLuncherDayUtil.getInstance().getUserLauncherCount());
    }

    @Test
    public void launcherShowsItsSplashAndOpensMainWhenItCloses() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppRun.resetStatics(new String[][]{{"com.jh.sdk.DAUAdzManager", "instance"}});
        PrivacyHelper.agreePrivacy(app);
        Activity launcher = Robolectric.buildActivity(AppStartAct.class).setup().get();
        AppRun.idle();
        View ad = CalbetorRun.find(launcher.findViewById(android.R.id.content),
                v -> v instanceof TextView && ((TextView) v).getText().toString().startsWith(StubAd.TITLE + "\n"));
        assertNotNull("the splash stand-in's ad is on the launcher", ad);
        assertNull(shadowOf(app).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(StubAd.SPLASH_MS));
        Intent next = shadowOf(app).getNextStartedActivity();
        assertTrue(AppCompatMainAct.class.isAssignableFrom(Class.forName(next.getComponent().getClassName())));
        assertTrue(launcher.isFinishing());

        DAUAdzManager.getInstance().getAdzConfig().getSplashs().clear();
        Activity again = Robolectric.buildActivity(AppStartAct.class).setup().get();
        assertTrue("with no splash zone the launcher goes straight on", again.isFinishing());
        assertNotNull(shadowOf(app).getNextStartedActivity());
    }
}
