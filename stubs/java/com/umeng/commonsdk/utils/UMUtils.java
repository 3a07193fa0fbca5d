package com.umeng.commonsdk.utils;

import android.content.Context;

/**
 * Stand-in for Umeng's UMUtils (the registry's package cannot load under Robolectric, see
 * MobclickAgent): the channel is kept in the app's preferences.
 */
public class UMUtils {
    private static final String SP_NAME = "umeng_channel";

    public static void setChannel(Context context, String channel) {
        context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit().putString("channel", channel).apply();
    }

    public static String getChannel(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getString("channel", null);
    }
}
