package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for Umeng's UMConfigure (the registry's package cannot load under Robolectric, see
 * MobclickAgent). init records the app key and channel; reports are kept only after it.
 */
public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;
    public static final int DEVICE_TYPE_BOX = 2;

    private static boolean isInit = false;
    private static boolean logEnabled = false;
    private static boolean encryptEnabled = false;

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    public static void setEncryptEnabled(boolean enabled) {
        encryptEnabled = enabled;
    }

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        isInit = true;
        Log.i("UMConfigure", "init appKey:" + appKey + " channel:" + channel + " deviceType:" + deviceType
                + " log:" + logEnabled + " encrypt:" + encryptEnabled);
    }

    public static boolean isInit() {
        return isInit;
    }
}
