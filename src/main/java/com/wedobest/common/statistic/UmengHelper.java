package com.wedobest.common.statistic;

import android.content.Context;

import com.weltaria.common.UserApp;

/**
 * 友盟相关的用户选择：GDPR拒绝后不再初始化友盟
 */
public class UmengHelper {
    private static final String SP_NAME = "DBT_GDPR";
    private static final String KEY_DISAGREE = "disagree_gdpr_privacy";

    public static boolean disAgreeGDPRPrivacy() {
        return UserApp.curApp().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getBoolean(KEY_DISAGREE, false);
    }
}
