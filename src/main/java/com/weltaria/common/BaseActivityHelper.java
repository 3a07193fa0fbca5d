package com.weltaria.common;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.tencent.bugly.crashreport.CrashReport;
import com.weltaria.app.util.AppUtil;
import com.weltaria.common.net.NetUtil;
import com.weltaria.common.utils.AppLuncherDayUtil;
import com.weltaria.common.utils.CommonUtil;
import com.weltaria.common.utils.DBTLogger;

import java.lang.ref.WeakReference;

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
