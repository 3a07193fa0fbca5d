package com.weltaria.app.base;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.velrivex.caipuapp.AppRun;
import com.weltaria.app.util.ActivityStack;
import com.weltaria.common.UserApp;
import com.weltaria.common.policy.PrivacyHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The main activity as the framework hosts it: it becomes the app's main activity, the app counts as in
 * the background only when no screen of it is started, and closing the main activity closes the app.
 */
@RunWith(RobolectricTestRunner.class)
public class MainLifecycleTest {

    @Test
    public void mainActivityHostsTheAppUntilItCloses() throws Exception {
        PrivacyHelper.agreePrivacy(RuntimeEnvironment.getApplication());
        ActivityController<? extends Activity> main = AppRun.launch();
        assertSame(main.get(), UserApp.curApp().getMainAct());
        assertFalse(UserApp.isBackground());

        ActivityController<Activity> other = Robolectric.buildActivity(Activity.class).setup();
        ActivityStack.getInstance().addActivity(other.get());
        main.pause().stop();
        assertFalse("another screen of the app is still started", UserApp.isBackground());
        other.pause().stop();
        assertTrue(UserApp.isBackground());
        main.restart().start().resume();
        assertFalse(UserApp.isBackground());

        main.get().finish();
        assertTrue(other.get().isFinishing());
    }
}
