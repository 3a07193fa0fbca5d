/*
 * Stores string, boolean and int values in a separate preferences file, "DBT_APP_PROCESS", opened
 * with MODE_MULTI_PROCESS on every call so values written by another process of the app can be
 * read back.
 */
package com.weltaria.app.util;

import android.content.Context;

/**
 * SP多进程操作
 */
public class AppSPProcess {

    /**
     * SP名称
     */
    private static final String SP_NAME = "DBT_APP_PROCESS";

    public static void setSPString(Context context,String key, String value){
        // commit writes synchronously and blocks until the disk write ends, unlike apply in AppSP,
        // so a process that reloads the file afterwards sees the value.
        context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS)
			.edit()
            .putString(key, value).commit();
                
    }

    public static void setSPBoolean(Context context,String key, Boolean value){
    	context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS)
        .edit()
        .putBoolean(key, value).commit();
        
    }

    public static void setSPInt(Context context,String key, int value){
    	context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS)
        .edit()
        .putInt(key, value).commit();
        
    }

    public static String getSPString(Context context,String key, String defValue){
        // Fetching the preferences again on each read lets MODE_MULTI_PROCESS reload the file when
        // another process has changed it.
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS).getString(key, defValue);
    }

    public static Boolean getSPBoolean(Context context, String key, Boolean defValue){
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS).getBoolean(key, defValue);
    }

    public static int getSPInt(Context context, String key, int defValue){
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS).getInt(key, defValue);
    }
}
