/*
 * Opens screens by string key. register stores a key-to-activity-class-name pair in a static map
 * shared by all callers. Each jump variant looks up the key and hands the class name to AppUtil. A
 * key that is unregistered or mapped to an empty name makes the jump do nothing, so register must
 * run first.
 */
package com.weltaria.app;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.weltaria.app.util.AppUtil;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class ActRouter {

    /**
     * Public and non-final, so it can be replaced or nulled; every method checks for null, and
     * register recreates the map.
     */
    public static Map<String, String> routerMap = new HashMap<>();

    public static void jump(Context context, String ACT){
        // isEmpty covers both a missing key (null) and an empty class name, so the call silently
        // does nothing.
        if(routerMap!=null && !TextUtils.isEmpty(routerMap.get(ACT))) {
            AppUtil.startActivity(context, routerMap.get(ACT), false, null);
        }
    }

    public static void jumpForResult(Activity context, String ACT, int requestId){
        if(routerMap!=null && !TextUtils.isEmpty(routerMap.get(ACT))) {
            // Needs an Activity so the started screen can return a result under requestId.
            AppUtil.startActivityForResult(context, routerMap.get(ACT), false, null, requestId);
        }
    }

    public static void jumpNewTask(Context context, String ACT, Bundle bundle){
        if(routerMap!=null && !TextUtils.isEmpty(routerMap.get(ACT))) {
            AppUtil.startActivityNew(context, routerMap.get(ACT), bundle);
        }
    }

    public static void register(String key,String value){
        if(routerMap == null){
            routerMap = new HashMap<>();
        }
        // Registering a key again overwrites its earlier class name.
        routerMap.put(key,value);
    }
    public static void jump(Context context, String ACT, Serializable object){
        if(routerMap!=null && !TextUtils.isEmpty(routerMap.get(ACT))) {
            Bundle b = new Bundle();
            // The object travels under the fixed key "object".
            b.putSerializable("object", object);
            AppUtil.startActivity(context, routerMap.get(ACT), false, b);
        }
    }

    public static void jump(Context context, String ACT, Bundle b){
        if(routerMap!=null && !TextUtils.isEmpty(routerMap.get(ACT))) {
            AppUtil.startActivity(context, routerMap.get(ACT), false, b);
        }
    }

}
