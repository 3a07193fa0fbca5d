/*
 * Application class that, after base startup, compares the process name with the package name and
 * initialises Bugly only in secondary processes; the main process gets no extra work here.
 */
package com.weltaria.app.base;

import android.text.TextUtils;

import com.weltaria.app.WeltariaProxy;
import com.weltaria.app.util.AppUtil;

public class AppUserApp extends AppBaseApp {
    final static String TAG = "AppUserApp";

    @Override
    public void onCreate() {
        super.onCreate();
        String packageName = getPackageName();
        AppUtil.logD(TAG, "onCreate packageName:" + packageName);
        String processName = AppUtil.getProcessName();
        AppUtil.logD(TAG, "onCreate processName:" + processName);
        // An empty process name counts as the main process, so nothing extra happens when the name
        // cannot be read.
        if (!TextUtils.isEmpty(processName) && !packageName.equals(processName)) {
            //在子进程中
            AppUtil.logD(TAG, "onCreate 在子进程中初始化Bugly:" + processName);
            WeltariaProxy.initBuglyInChildProcess(this);

        }

    }


}
