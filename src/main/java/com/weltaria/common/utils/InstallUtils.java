package com.weltaria.common.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;

/**
 * 记下首次安装的版本，当前版本就是首次安装的版本时为新用户
 */
public class InstallUtils {
    private static final String SP_NAME = "DBT_INSTALL";
    private static final String KEY_INSTALL_VERSION = "install_version_code";

    private static InstallUtils instance;

    public static synchronized InstallUtils getInstance() {
        if (instance == null) {
            instance = new InstallUtils();
        }
        return instance;
    }

    public boolean isInstallVersion(Context context) {
        long versionCode = getVersionCode(context);
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        if (!sp.contains(KEY_INSTALL_VERSION)) {
            sp.edit().putLong(KEY_INSTALL_VERSION, versionCode).apply();
        }
        return sp.getLong(KEY_INSTALL_VERSION, versionCode) == versionCode;
    }

    private long getVersionCode(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionCode;
        } catch (Exception e) {
            return 0;
        }
    }
}
