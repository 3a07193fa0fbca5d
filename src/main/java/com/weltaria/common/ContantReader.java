package com.weltaria.common;

import com.weltaria.app.util.AppUtil;
import com.weltaria.common.utils.TypeUtil;

/**
 * 读本地 AdsContant 常量（Application 的 meta-data），没有配置时给默认值
 */
public class ContantReader {

    public static String getAdsContantValueString(String key, String defValue) {
        UserApp app = UserApp.curApp();
        String value = app == null ? null : AppUtil.readMetaDataFromApplication(app, key);
        return value == null ? defValue : value;
    }

    public static int getAdsContantValueInt(String key, int defValue) {
        String value = getAdsContantValueString(key, null);
        return value == null ? defValue : TypeUtil.ObjectToInt(value);
    }

    public static boolean getAdsContantValueBool(String key, boolean defValue) {
        return TypeUtil.ObjectToBooleanDef(getAdsContantValueString(key, null), defValue);
    }
}
