package com.jh.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.jh.config.DAUAdPlatDistribConfig;
import com.weltaria.common.UserApp;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 每日请求、返回、展示、点击次数。计数键为 adzType_platId_N 和 adzType_adzId_all_N
 * （N：0 请求，1 返回，2 展示，3 点击），timesLimit 为 "请求,返回,展示,点击" 四个上限，0 表示不限。
 */
public class NumUtil {
    private static final String SP_NAME = "DAU_NUM_COUNT";
    private static final String KEY_DAY = "num_count_day";

    private static NumUtil instance;

    public static NumUtil getInstance() {
        if (instance == null) {
            synchronized (NumUtil.class) {
                if (instance == null) {
                    instance = new NumUtil();
                }
            }
        }
        return instance;
    }

    private SharedPreferences getPref() {
        SharedPreferences pref = UserApp.curApp().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        // 按天清零
        String today = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
        if (!TextUtils.equals(today, pref.getString(KEY_DAY, ""))) {
            pref.edit().clear().putString(KEY_DAY, today).apply();
        }
        return pref;
    }

    public synchronized void setNumCount(String key) {
        SharedPreferences pref = getPref();
        pref.edit().putInt(key, pref.getInt(key, 0) + 1).apply();
    }

    public synchronized boolean canReqMaxNum(DAUAdPlatDistribConfig platConfig, int adzType) {
        SharedPreferences pref = getPref();
        String[] limits = platConfig.timesLimit == null ? new String[0] : platConfig.timesLimit.split(",");
        for (int i = 0; i < limits.length && i < 4; i++) {
            int max = parse(limits[i]);
            if (max > 0 && pref.getInt(adzType + "_" + platConfig.platId + "_" + i, 0) >= max) {
                DAULogger.LogDByDebug("canReqMaxNum platId : " + platConfig.platId + " index : " + i + " max : " + max);
                return false;
            }
        }
        return true;
    }

    private int parse(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
