/*
 * Reads and writes string, boolean and int values in the private preferences file "DBT_APP"
 * through one SharedPreferences instance cached on first use.
 */
package com.weltaria.app.util;

import android.content.Context;
import android.content.SharedPreferences;

public class AppSP {
    private static SharedPreferences app_params;
    private static final String SP_NAME = "DBT_APP";
    /**
     * Only the first caller's context opens the file; later contexts are ignored because the
     * instance is reused.
     */
    private static SharedPreferences getParams(Context context) {
        if(app_params == null) {
            app_params = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        }
        return app_params;
    }

    public static void setSPString(Context context, String key, String value) {
        // apply updates memory at once and writes to disk asynchronously, so a following get sees
        // the value before the write finishes.
        getParams(context).edit().putString(key, value).apply();
    }

    public static void setSPBoolean(Context context, String key, Boolean value) {
        getParams(context).edit().putBoolean(key, value).apply();
    }

    public static void setSPInt(Context context, String key, int value) {
        getParams(context).edit().putInt(key, value).apply();
    }

    public static String getSPString(Context context, String key, String defValue) {
        return getParams(context).getString(key, defValue);
    }

    public static Boolean getSPBoolean(Context context, String key, Boolean defValue) {
        return getParams(context).getBoolean(key, defValue);
    }

    public static int getSPInt(Context context, String key, int defValue) {
        return getParams(context).getInt(key, defValue);
    }
}
