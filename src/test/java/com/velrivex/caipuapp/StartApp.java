package com.velrivex.caipuapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.time.Duration;

/**
 * The program's start under Robolectric (its host here): the launcher activity from the manifest, "agree" on
 * its privacy dialog as a person does on a first start, its splash until it closes, the main screen it opens,
 * and a screenshot of that screen, whose path it prints.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        AppRun.startStubs();
        ActivityController<? extends Activity> controller = AppRun.startMain();
        System.out.println("splash: " + (AppRun.splashShown ? "shown on the launcher, then closed" : "none"));
        System.out.println("main screen: " + controller.get().getClass().getName());
        // the data arrives from the stand-in on other threads; then the main thread's delayed work (the
        // refresh spinner's hiding) runs as time goes on
        AppRun.idleUntil(() -> false, 3000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        File png = AppRun.screenshot(controller.get().getWindow().getDecorView(), "start.png");
        System.out.println("screenshot: " + png);
    }
}
