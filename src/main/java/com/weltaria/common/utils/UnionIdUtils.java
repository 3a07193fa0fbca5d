package com.weltaria.common.utils;

import android.content.Context;

import com.weltaria.app.util.AppUtil;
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
        String key = AppUtil.readMetaDataFromApplication(context, "UMENG_APPKEY");
        return key == null ? "" : key;
    }
}
