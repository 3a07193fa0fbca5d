package com.weltaria.common.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

/**
 * 去应用市场评价
 */
public class UserFeedbackUtils {
    private static final String TAG = "DBT-UserFeedbackUtils";

    /** 渠道名包含的关键字 -> 该渠道的应用市场包名 */
    private static final String[][] CHANNEL_MARKETS = {
            {"google", "com.android.vending"},
            {"huawei", "com.huawei.appmarket"},
            {"xiaomi", "com.xiaomi.market"},
            {"oppo", "com.heytap.market"},
            {"vivo", "com.bbk.appstore"},
            {"tencent", "com.tencent.android.qqdownloader"},
    };

    /**
     * 打开应用市场的详情页；渠道有对应市场时由该市场打开，没有市场应用时打开网页
     * @param newTask 是否在新任务中打开
     */
    public static void gotoMaket(Activity activity, String pkg, String channel, boolean newTask) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkg));
        String marketPkg = getMarketPackage(channel);
        if (marketPkg != null) {
            intent.setPackage(marketPkg);
        }
        if (newTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        DBTLogger.LogD(TAG, "gotoMaket pkg:" + pkg + " channel:" + channel + " market:" + marketPkg);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            String url = "google".equals(getMarketKey(channel))
                    ? "https://play.google.com/store/apps/details?id=" + pkg
                    : "http://sj.qq.com/myapp/detail.htm?apkName=" + pkg;
            Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            if (newTask) {
                web.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            try {
                activity.startActivity(web);
            } catch (ActivityNotFoundException e2) {
                DBTLogger.LogE(TAG, "no market or browser for " + pkg);
            }
        }
    }

    private static String getMarketKey(String channel) {
        if (TextUtils.isEmpty(channel)) {
            return null;
        }
        String lower = channel.toLowerCase();
        for (String[] market : CHANNEL_MARKETS) {
            if (lower.contains(market[0])) {
                return market[0];
            }
        }
        return null;
    }

    private static String getMarketPackage(String channel) {
        String key = getMarketKey(channel);
        for (String[] market : CHANNEL_MARKETS) {
            if (market[0].equals(key)) {
                return market[1];
            }
        }
        return null;
    }
}
