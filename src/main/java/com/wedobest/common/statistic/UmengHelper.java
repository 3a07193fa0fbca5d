package com.wedobest.common.statistic;

import android.content.Context;
import android.content.SharedPreferences;

import com.weltaria.common.UserApp;

/**
 * 友盟相关的用户选择：在GDPR弹窗中拒绝后不再初始化友盟
 */
public class UmengHelper {
    /** GDPR弹窗保存用户选择的位置（NewGDPRManagerImp） */
    private static final String SP_NAME = "DBT_GDPR";
    private static final String KEY_DISAGREE = "disagree_gdpr_privacy";

    public static boolean disAgreeGDPRPrivacy() {
        SharedPreferences sp = UserApp.curApp().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        return sp.getBoolean(KEY_DISAGREE, false);
    }
}
