package com.weltaria.common;

import android.os.Bundle;

import com.weltaria.common.utils.TypeUtil;

/**
 * 读本地 AdsContant 常量（Application 的 meta-data），没有配置时给默认值
 */
public class ContantReader {

    public static String getAdsContantValueString(String key, String defValue) {
        UserApp app = UserApp.curApp();
        Bundle metaData = app == null ? null : app.getApplicationInfo().metaData;
        if (metaData == null || metaData.get(key) == null) {
            return defValue;
        }
        return String.valueOf(metaData.get(key));
    }

    public static int getAdsContantValueInt(String key, int defValue) {
        String value = getAdsContantValueString(key, null);
        if (value == null) {
            return defValue;
        }
        try {
            return TypeUtil.ObjectToInt(value.trim());
        } catch (Exception e) {
            return defValue;
        }
    }

    public static boolean getAdsContantValueBool(String key, boolean defValue) {
        return TypeUtil.ObjectToBooleanDef(getAdsContantValueString(key, null), defValue);
    }
}
