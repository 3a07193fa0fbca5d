package com.weltaria.common;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.tencent.bugly.crashreport.CrashReport;
import com.weltaria.app.util.AppUtil;
import com.weltaria.common.net.NetUtil;
import com.weltaria.common.onlineconfig.DBTOnlineConfigAgent;
import com.weltaria.common.utils.AppLuncherDayUtil;
import com.weltaria.common.utils.ChannelUtil;
import com.weltaria.common.utils.CommonUtil;
import com.weltaria.common.utils.DBTLogger;
import com.weltaria.common.utils.UserFeedbackUtils;
import com.wedobest.common.statistic.StatisticHelper;
import com.wedobest.feedback.FeedbackAPI;

import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * 界面的公共服务：崩溃上报、网络类型、屏幕尺寸、启动次数
 */
public class BaseActivityHelper {
    private static final String TAG = "DBT-BaseActivityHelper";

    private WeakReference<Activity> mActivity;

    public BaseActivityHelper() {
    }

    public void init(Activity activity) {
        mActivity = new WeakReference<>(activity);
        DBTOnlineConfigAgent.updateOnlineConfig(activity);
    }

    /**
     * 崩溃上报，appId 取 meta-data BUGLY_APPID
     */
    public static void initBuglyStatic(Context context) {
        String appId = AppUtil.readMetaDataFromApplication(context, "BUGLY_APPID");
        CrashReport.initCrashReport(context.getApplicationContext(), appId, UserApp.isDebugVersion());
        DBTLogger.LogD(TAG, "initBugly appId:" + appId + " process:" + AppUtil.getProcessName());
    }

    /**
     * 当前网络类型："wifi"、"mobile"，没有网络时为空串
     */
    public static String getNetworkTypeStatic() {
        NetworkInfo info = NetUtil.getActiveNetworkInfo(UserApp.curApp());
        if (info == null || !info.isConnected()) {
            return "";
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
    }

    public static int getScreenWidth(Context context) {
        return CommonUtil.getScreenWidth(context);
    }

    public static int getScreenHeight(Context context) {
        return CommonUtil.getScreenHeight(context);
    }

    public static int getUserLauncherCount() {
        return AppLuncherDayUtil.getInstance().getUserLauncherCount();
    }

    /**
     * 统计事件，交给 StatisticHelper
     */
    public static void onNewEvent(String eventId, HashMap<String, Object> params, int[] types) {
        StatisticHelper.onNewEvent(eventId, params, types);
    }

    public static void onEvent(String eventId, String label) {
        StatisticHelper.onEvent(UserApp.curApp(), eventId, label);
    }

    /**
     * 在线参数，没有时为空串
     */
    public static String getOnlineConfigParams(String key) {
        return DBTOnlineConfigAgent.getConfigParams(key);
    }

    public static String getOnlineConfigParams(Context context, String key) {
        return DBTOnlineConfigAgent.getConfigParams(key);
    }

    /**
     * 本版本没有Firebase远程配置，取同一份在线参数
     */
    public static String getOnlineConfigParamsFireconfig(String key) {
        return DBTOnlineConfigAgent.getConfigParams(key);
    }

    public static void showFeedback(Activity activity) {
        FeedbackAPI.showFeedback(activity);
    }

    /**
     * 去渠道的应用市场评价
     */
    public static void showComment(Activity activity) {
        UserFeedbackUtils.gotoMaket(activity, activity.getPackageName(), ChannelUtil.instance().getAppChannel(), false);
    }
}
