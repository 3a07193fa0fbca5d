package com.weltaria.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.weltaria.app.util.AppUtil;
import com.weltaria.common.UserApp;

/**
 * 用户启动次数与启动天数
 */
public class AppLuncherDayUtil {
    private static final String SP_NAME = "DBT_LAUNCHER";
    private static final String KEY_COUNT = "launcher_count";
    private static final String KEY_DATE = "launcher_last_date";
    private static final String KEY_DAYS = "launcher_days";

    private static AppLuncherDayUtil instance;

    public static synchronized AppLuncherDayUtil getInstance() {
        if (instance == null) {
            instance = new AppLuncherDayUtil();
        }
        return instance;
    }

    private SharedPreferences getSP(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 记一次启动，换了日期时启动天数加一
     */
    public void onAppStart(Context context) {
        SharedPreferences sp = getSP(context);
        int today = AppUtil.getDateYYYYMMDD();
        SharedPreferences.Editor editor = sp.edit().putInt(KEY_COUNT, sp.getInt(KEY_COUNT, 0) + 1);
        if (sp.getInt(KEY_DATE, 0) != today) {
            editor.putInt(KEY_DATE, today).putInt(KEY_DAYS, sp.getInt(KEY_DAYS, 0) + 1);
        }
        editor.apply();
    }

    public int getLauncherDays(Context context) {
        return getSP(context).getInt(KEY_DAYS, 0);
    }

    public int getUserLauncherCount() {
        return getSP(UserApp.curApp()).getInt(KEY_COUNT, 0);
    }
}
