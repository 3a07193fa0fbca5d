package com.weltaria.ad;

import com.weltaria.common.ContantReader;

/**
 * 广告相关的本地 AdsContant 常量
 */
public class AdsContantReader {

    public static boolean getAdsContantValueBool(String key, boolean defValue) {
        return ContantReader.getAdsContantValueBool(key, defValue);
    }

    public static String getAdsContantValueString(String key, String defValue) {
        return ContantReader.getAdsContantValueString(key, defValue);
    }
}
