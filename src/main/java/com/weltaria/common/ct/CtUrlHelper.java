package com.weltaria.common.ct;

import android.content.Context;

import com.weltaria.common.UserApp;

/**
 * 按名称查找应用资源 id。
 */
public class CtUrlHelper {
    private static final String RES_URL = "res://";

    public static int getIdByName(String type, String name) {
        Context ctx = UserApp.curApp();
        return ctx.getResources().getIdentifier(name, type, ctx.getPackageName());
    }

    // res://drawable//ic_ad_close 形式的地址，无此资源返回 -1
    public static int getAndroidResourceIdOfURL(String url) {
        if (url == null || !url.startsWith(RES_URL)) {
            return -1;
        }
        String[] parts = url.substring(RES_URL.length()).split("/+");
        if (parts.length < 2) {
            return -1;
        }
        int id = getIdByName(parts[0], parts[1]);
        return id == 0 ? -1 : id;
    }
}
