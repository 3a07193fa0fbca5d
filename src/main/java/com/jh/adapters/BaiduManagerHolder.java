/*
 * Keeps one process-wide holder that performs Baidu mobads SDK setup once. The setup sets the app
 * id, the landing-page action bar theme and the permission flags. On API 28 and above it also
 * gives WebView a data directory suffix when the process name differs from the package name. Both
 * adapters call init before each request, and isInit turns later calls into no-ops.
 */
package com.jh.adapters;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.webkit.WebView;

import com.baidu.mobads.AdView;
import com.baidu.mobads.AppActivity;
import com.baidu.mobads.MobadsPermissionSettings;
import com.jh.utils.DAULogger;
import com.weltaria.common.UserApp;

public class BaiduManagerHolder {
    private  static final String TAG = "BaiduManagerHolder    ";
    /**
     * Set only after every setup step has run, so if a step throws, the next init call repeats the
     * whole setup.
     */
    private boolean isInit = false;

    private static BaiduManagerHolder instance;

    /**
     * Double-checked creation: the outer check skips locking once the instance exists, and the
     * inner check stops two threads that both passed the outer check from constructing two
     * instances.
     */
    public static BaiduManagerHolder getInstance() {
        if(instance == null) {
            synchronized (BaiduManagerHolder.class) {
                if(instance == null) {
                    instance = new BaiduManagerHolder();
                }
            }
        }

        return instance;
    }

    /**
     * Matches this process's pid against the running app processes. Returns null for a null
     * context or when no entry matches.
     */
    private String getProcessName(Context context) {
        if (context == null) return null;
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo processInfo : manager.getRunningAppProcesses()) {
            if (processInfo.pid == android.os.Process.myPid()) {
                return processInfo.processName;
            }
        }
        return null;
    }

    private void log(String msg) {
        DAULogger.LogDByDebug(TAG + msg);
    }

    public void init (Context context, String appId) {
        if (isInit) {
            return;
        }

        AdView.setAppSid(context, appId);
        AppActivity.setActionBarColorTheme(AppActivity.ActionBarColorTheme.ACTION_BAR_WHITE_THEME);
        MobadsPermissionSettings.setPermissionReadDeviceID(true);
        MobadsPermissionSettings.setPermissionLocation(true);
        MobadsPermissionSettings.setPermissionAppList(true);
        MobadsPermissionSettings.setPermissionAppList(true);

        // From API 28, WebView data directories cannot be shared between processes, so a process
        // whose name differs from the package name gets its own suffix.
        if (Build.VERSION.SDK_INT >= 28) {
            String processName = getProcessName(context);
            log("processName:" + processName);

            String pckName = UserApp.getAppPkgName(context);
            log("pckName:" + pckName);
            if (!pckName.equals(processName)) {
                WebView.setDataDirectorySuffix(processName);
            }
        }

        isInit = true;
    }
}
