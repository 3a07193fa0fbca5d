package com.weltaria.common.utils;

import android.content.Context;
import android.text.TextUtils;

/**
 * 尺寸换算、屏幕大小和插屏开关
 */
public class CommonUtil {
    /**
     * 是否允许切到后台时显示插屏，由应用自己跳出（如打开游戏中心）时关闭
     */
    private static volatile boolean allowShowInter = true;

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * IMEI 为 14 到 17 位数字且不全为 0 时有效
     */
    public static boolean checkIMEI(String imei) {
        if (TextUtils.isEmpty(imei) || !imei.matches("[0-9]{14,17}")) {
            return false;
        }
        return !imei.matches("0+");
    }

    public static void setAllowShowInter(boolean allow) {
        allowShowInter = allow;
    }

    public static boolean isAllowShowInter() {
        return allowShowInter;
    }
}
