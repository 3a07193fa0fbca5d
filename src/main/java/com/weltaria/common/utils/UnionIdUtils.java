package com.weltaria.common.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.weltaria.common.UserAppEnv;

/**
 * 应用在各统计平台的标识
 */
public class UnionIdUtils {
    private static UnionIdUtils instance;

    public static synchronized UnionIdUtils getInstance() {
        if (instance == null) {
            instance = new UnionIdUtils();
        }
        return instance;
    }

    /**
     * 友盟 AppKey，取自 AndroidManifest 的 UMENG_APPKEY，没有时为空串
     */
    public String getUmengAppKey() {
        Context context = UserAppEnv.appContext;
        if (context == null) return "";
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Object key = info.metaData == null ? null : info.metaData.get("UMENG_APPKEY");
            return key == null ? "" : String.valueOf(key);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
