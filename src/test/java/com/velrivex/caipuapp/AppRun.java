package com.velrivex.caipuapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.weltaria.app.base.AppBaseStartAct;
import com.weltaria.common.policy.PrivacyHelper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * What the host does for the tests and the start: the stand-in servers, the launch from the manifest's
 * launcher activity to the activity it opens, idling the main looper, and screenshots.
 */
public final class AppRun {
    /** Key of the stand-in process in the JVM's system properties: each Robolectric sandbox has its own AppRun. */
    private static final String STUBS_PROCESS = "stubs.process";
    /** Whether the last launcher waited for showed a splash on its window. */
    public static boolean splashShown;

    private AppRun() {
    }

    /**
     * Starts the stand-in servers (stubs/servers) as a process of their own, once per JVM, unless they already
     * listen; returns when all their ports are open.
     */
    public static synchronized void startStubs() throws Exception {
        String[] ports = System.getProperty("stubs.ports", "").split(",");
        Process stubs = (Process) System.getProperties().get(STUBS_PROCESS);
        if ((stubs != null && stubs.isAlive()) || ports[0].isEmpty()) {
            return;
        }
        if (!listening(ports[0])) {
            List<String> command = new ArrayList<>();
            command.add(System.getProperty("java.home") + "/bin/java");
            command.add("-Dstubs.dir=" + System.getProperty("stubs.dir"));
            command.add("-Dstubs.ip=" + ip());
            command.add("-cp");
            command.add(System.getProperty("java.class.path"));
            command.add("stubs.StubServer");
            for (String port : ports) {
                command.add(port);
            }
            stubs = new ProcessBuilder(command).inheritIO().start();
            System.getProperties().put(STUBS_PROCESS, stubs);
            // the JVM ends only once they are down: the next test JVM must not find them still listening
            Process started = stubs;
            Runtime.getRuntime().addShutdownHook(new Thread(() -> {
                started.destroy();
                try {
                    started.waitFor();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }));
        }
        long deadline = System.currentTimeMillis() + 20000;
        // the server opens its ports in turn: the last one open means all are
        while (!listening(ports[ports.length - 1]) && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
        }
    }

    /** Stops the stand-in servers, for a test of what the app does without them. */
    public static synchronized void stopStubs() throws Exception {
        Process stubs = (Process) System.getProperties().remove(STUBS_PROCESS);
        if (stubs != null) {
            stubs.destroy();
            stubs.waitFor();
        }
    }

    private static boolean listening(String port) {
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress(ip(), Integer.parseInt(port.split(":")[1])), 200);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    private static String ip() {
        return System.getProperty("stubs.ip", "127.0.0.1");
    }

    /**
     * Starts the app as the launcher does: creates the manifest's launcher activity, and then each activity
     * it starts, until one that starts no other; returns that one's controller.
     */
    public static ActivityController<? extends Activity> launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        return follow(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    /**
     * Starts the app as a person does on a first start: the launcher, then "agree" on its privacy dialog
     * (when it shows one), then the main screen; returns the main screen's controller.
     */
    public static ActivityController<? extends Activity> startMain() throws Exception {
        return agree(launch());
    }

    /**
     * Taps "agree" on the launcher's privacy dialog, when it shows one, and follows the launcher to the main
     * screen; returns the main screen's controller (the launcher's, without the dialog).
     */
    public static ActivityController<? extends Activity> agree(ActivityController<? extends Activity> launcher)
            throws Exception {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (!(dialog instanceof AlertDialog) || !dialog.isShowing()) {
            return launcher;
        }
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        waitSplash(launcher.get());
        ActivityController<? extends Activity> main = followStarted();
        if (launcher.get().isFinishing()) {
            launcher.pause().stop().destroy();
            idle();
        }
        return main;
    }

    /** Creates the activity started last, then each one it starts, until one starts no other; null for none. */
    public static ActivityController<? extends Activity> followStarted() throws Exception {
        return follow(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** Creates the activity of the intent, then each one it starts, until one starts no other. */
    @SuppressWarnings("unchecked")
    private static ActivityController<? extends Activity> follow(Intent intent) throws Exception {
        ActivityController<? extends Activity> controller = null;
        while (intent != null) {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            controller = Robolectric.buildActivity(cls, intent).setup();
            idle();
            if (controller.get() instanceof AppBaseStartAct && !PrivacyHelper.isShowPrivacy(controller.get())) {
                waitSplash(controller.get());
            }
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        return controller;
    }

    /**
     * Lets the main looper's clock run, as a person waits, until the launcher has ended its splash and left;
     * {@link #splashShown} tells whether a splash was on its window meanwhile.
     */
    public static void waitSplash(Activity launcher) throws InterruptedException {
        splashShown = false;
        long deadline = System.currentTimeMillis() + 30000;
        while (!launcher.isFinishing() && System.currentTimeMillis() < deadline) {
            ViewGroup content = launcher.findViewById(android.R.id.content);
            splashShown |= content.getChildCount() > 0 && ((ViewGroup) content.getChildAt(0)).getChildCount() > 0;
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(5);
        }
    }

    /** Sets each static field, given as {class name, field name}, back to its start: false or null. */
    public static void resetStatics(String[][] fields) throws Exception {
        for (String[] s : fields) {
            java.lang.reflect.Field f = Class.forName(s[0]).getDeclaredField(s[1]);
            f.setAccessible(true);
            f.set(null, f.getType() == boolean.class || f.getType() == Boolean.class ? Boolean.FALSE : null);
        }
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until done holds or the time is up; returns done's last answer. */
    public static boolean idleUntil(BooleanSupplier done, long timeoutMs) throws InterruptedException {
        long deadline = System.currentTimeMillis() + timeoutMs;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            idle();
            Thread.sleep(5);
        }
        return done.getAsBoolean();
    }

    /** Draws the view (GraphicsMode NATIVE) into target/screenshots/NAME. */
    public static File screenshot(View view, String name) throws Exception {
        idle();
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File out = new File("target/screenshots", name).getAbsoluteFile();
        out.getParentFile().mkdirs();
        try (OutputStream os = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        return out;
    }
}
