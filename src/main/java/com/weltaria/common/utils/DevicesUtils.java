package com.weltaria.common.utils;

import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

public class DevicesUtils {

    private static Locale getLocale(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        return locale == null ? Locale.getDefault() : locale;
    }

    /**
     * 系统语言，如 "zh"、"en"
     */
    public static String getOsLanguage(Context context) {
        return getLocale(context).getLanguage();
    }

    /**
     * 当前语言，中文为 "cn"，其它为系统语言
     */
    public static String getCurrentLanguage(Context context) {
        String language = getOsLanguage(context);
        return "zh".equalsIgnoreCase(language) ? "cn" : language;
    }

    public static boolean isTabletDevice(Context context) {
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}
