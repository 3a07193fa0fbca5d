package com.umeng.analytics.game;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Umeng's game statistics (UMGameAgent), which Maven Central does not serve. It
 * reports the level and purchase steps as plain events through the served MobclickAgent.
 */
public class UMGameAgent {
    private static Context context;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }

    private static void event(String id, String key, String value) {
        if (context == null) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put(key, value);
        MobclickAgent.onEventObject(context, id, map);
    }

    public static void startLevel(String level) {
        event("level_start", "level", level);
    }

    public static void finishLevel(String level) {
        event("level_finish", "level", level);
    }

    public static void failLevel(String level) {
        event("level_fail", "level", level);
    }

    public static void buy(String item, int number, double price) {
        if (context == null) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("item", item);
        map.put("number", number);
        map.put("price", price);
        MobclickAgent.onEventObject(context, "buy", map);
    }
}
