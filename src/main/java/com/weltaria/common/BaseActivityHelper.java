package com.weltaria.common;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import android.provider.Settings;

import com.tencent.bugly.crashreport.CrashReport;
import com.wedobest.common.statistic.StatisticHelper;
import com.wedobest.feedback.FeedbackAPI;
import com.weltaria.app.util.AppUtil;
import com.weltaria.common.managers.DBTClient;
import com.weltaria.common.managers.UmengAnalyticManager;
import com.weltaria.common.managers.UpdateManager;
import com.weltaria.common.net.NetUtil;
import com.weltaria.common.onlineconfig.DBTOnlineConfigAgent;
import com.weltaria.common.policy.PrivacyHelper;
import com.weltaria.common.utils.AppLuncherDayUtil;
import com.weltaria.common.utils.ChannelUtil;
import com.weltaria.common.utils.CommonUtil;
import com.weltaria.common.utils.DBTLogger;
import com.weltaria.common.utils.UserFeedbackUtils;

import java.util.HashMap;

/**
 * 界面的公共服务：更新、统计、在线参数、反馈、应用市场、崩溃上报、网络类型、屏幕尺寸、启动次数
 */
public class BaseActivityHelper {
    private static final String TAG = "DBT-BaseActivityHelper";

    public BaseActivityHelper() {
    }

    public void init(Activity activity) {
        DBTOnlineConfigAgent.updateOnlineConfig(activity);
        UpdateManager updateManager = DBTClient.getManager(UpdateManager.class);
        if (updateManager != null) {
            updateManager.onActivityCreate(activity);
        }
    }

    public static void checkUpdate(Activity activity) {
        UpdateManager updateManager = DBTClient.getManager(UpdateManager.class);
        if (updateManager != null) {
            updateManager.checkUpdate(activity);
        }
    }

    public static void onResume(Activity activity) {
        UmengAnalyticManager umengManager = DBTClient.getManager(UmengAnalyticManager.class);
        if (umengManager != null) {
            umengManager.onResume(activity);
        }
        UpdateManager updateManager = DBTClient.getManager(UpdateManager.class);
        if (updateManager != null) {
            updateManager.onActivityResume();
        }
    }

    public static void onPause(Activity activity) {
        UmengAnalyticManager umengManager = DBTClient.getManager(UmengAnalyticManager.class);
        if (umengManager != null) {
            umengManager.onPause(activity);
        }
        UpdateManager updateManager = DBTClient.getManager(UpdateManager.class);
        if (updateManager != null) {
            updateManager.onActivityPause();
        }
    }

    public static String getOnlineConfigParams(String key) {
        return DBTOnlineConfigAgent.getConfigParams(key);
    }

    public static String getOnlineConfigParams(Context context, String key) {
        return DBTOnlineConfigAgent.getConfigParams(key);
    }

    /**
     * 本版本没有单独的 Firebase 远程配置，取同一份在线参数
     */
    public static String getOnlineConfigParamsFireconfig(String key) {
        return DBTOnlineConfigAgent.getConfigParams(key);
    }

    public static void onNewEvent(String eventId, HashMap<String, Object> params, int[] types) {
        StatisticHelper.onNewEvent(eventId, params, types);
    }

    public static void onEvent(String eventId, String label) {
        StatisticHelper.onEvent(UserApp.curApp(), eventId, label);
    }

    public static void showFeedback(Activity activity) {
        FeedbackAPI.showFeedback(activity);
    }

    public static void gotoMaket(Activity activity, String pkg, String channelFlag) {
        UserFeedbackUtils.gotoMaket(activity, pkg, channelFlag, false);
    }

    /**
     * 去应用市场评价本应用
     */
    public static void showComment(Activity activity) {
        gotoMaket(activity, activity.getPackageName(), ChannelUtil.instance().getChannelFlag());
    }

    /**
     * 设备匿名标识，同意隐私前为空串
     */
    public static String getOAID() {
        if (!PrivacyHelper.isAllowCollectUserInfoNorLogError()) {
            return "";
        }
        String id = Settings.Secure.getString(UserApp.curApp().getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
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
}
