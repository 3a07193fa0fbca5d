package com.calbetor.sdk.common.dynamic.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SpUtil {

    public static SharedPreferences getSp(String name) {
        return Utils.getContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static String getString(String name, String key) {
        return getSp(name).getString(key, "");
    }

    public static void setInt(String name, String key, int value) {
        getSp(name).edit().putInt(key, value).apply();
    }
}
