/*
 * Stand-in for Tencent Bugly's crash reporting (com.tencent.bugly:crashreport). The registry's AAR
 * carries Android native libraries and reports to its own servers, so here an uncaught exception
 * is written to a file under the app's files/bugly folder and then handed to the previous handler.
 */
package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;

public class CrashReport {
    private static final String TAG = "CrashReport";

    public static synchronized void initCrashReport(Context context, String appId, boolean isDebug) {
        final File dir = new File(context.getFilesDir(), "bugly");
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                write(dir, e);
                if (previous != null) {
                    previous.uncaughtException(t, e);
                }
            }
        });
        if (isDebug) {
            Log.d(TAG, "init appId:" + appId);
        }
    }

    private static synchronized void write(File dir, Throwable e) {
        dir.mkdirs();
        File file = new File(dir, "crash_" + System.currentTimeMillis() + ".txt");
        try (PrintWriter writer = new PrintWriter(new FileWriter(file))) {
            e.printStackTrace(writer);
        } catch (Exception ignored) {
            Log.e(TAG, "write crash fail", ignored);
        }
    }
}
