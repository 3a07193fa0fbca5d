package com.weltaria.common;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;
import android.os.SystemClock;
import android.telephony.TelephonyManager;

import com.weltaria.app.util.ActivityStack;
import com.weltaria.app.util.AppUtil;
import com.weltaria.common.policy.PrivacyHelper;
import com.weltaria.common.utils.AppLuncherDayUtil;
import com.weltaria.common.utils.ChannelUtil;
import com.weltaria.common.utils.CommonUtil;
import com.weltaria.common.utils.DBTLogger;
import com.weltaria.common.utils.InstallUtils;
import com.weltaria.common.utils.VersionUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 框架的 Application：全局实例、前后台状态、主界面、启动任务和应用信息
 */
public class UserApp extends Application implements Application.ActivityLifecycleCallbacks {
    private static final String TAG = "DBT-UserApp";
    private static final String SP_NAME = "DBT_USER_APP";

    private static UserApp instance;
    private static final Set<Activity> startedActivities = new HashSet<>();

    private final ExecutorService threadPool = Executors.newCachedThreadPool();
    private final List<AppForeBackgroundCallback> foreBackgroundCallbacks = new ArrayList<>();
    private final Map<String, Long> launcherTasks = new HashMap<>();
    private WeakReference<Activity> mainAct;
    private boolean appStarted = false;
    private boolean afterPrivacyInited = false;

    public static UserApp curApp() {
        return instance;
    }

    @Override
    public void onCreate() {
        instance = this;
        synchronized (startedActivities) {
            startedActivities.clear();
        }
        super.onCreate();
        registerActivityLifecycleCallbacks(this);
    }

    public static void LogD(String tag, String msg) {
        DBTLogger.LogD(tag, msg);
    }

    public static void LogD(String msg) {
        DBTLogger.LogD(TAG, msg);
    }

    public static void LogE(String tag, String msg) {
        DBTLogger.LogE(tag, msg);
    }

    public static void setAllowShowInter(boolean allow) {
        CommonUtil.setAllowShowInter(allow);
    }

    /**
     * 没有已开始（onStart）且未在关闭的界面时应用在后台
     */
    public static boolean isBackground() {
        synchronized (startedActivities) {
            for (Activity activity : startedActivities) {
                if (!activity.isFinishing()) {
                    return false;
                }
            }
            return true;
        }
    }

    public static void startActivityForResult(Context context, Class<?> cls, boolean needAnim, Bundle bundle) {
        if (context instanceof Activity) {
            AppUtil.startActivityForResult((Activity) context, cls.getName(), needAnim, bundle, 0);
        } else {
            AppUtil.startActivityNew(context, cls.getName(), bundle);
        }
    }

    public static String getAppPkgName(Context context) {
        return context.getPackageName();
    }

    public static String getVersionName(Context context) {
        return VersionUtils.getInstance().getVersionName(context);
    }

    public static String getAppChannelStatic() {
        return ChannelUtil.instance().getAppChannel();
    }

    public static String getMode() {
        return Build.MODEL;
    }

    public static String getOsCountryCode(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        return locale == null ? "" : locale.getCountry();
    }

    /**
     * 设备号，未同意隐私或读取不到时为空串
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getIMEI() {
        String imei = null;
        if (instance != null && PrivacyHelper.isAllowCollectUserInfoNorLogError()) {
            try {
                TelephonyManager tm = (TelephonyManager) instance.getSystemService(Context.TELEPHONY_SERVICE);
                imei = tm.getDeviceId();
            } catch (Throwable e) {
                LogD(TAG, "getIMEI fail:" + e.getMessage());
            }
        }
        return imei == null ? "" : imei;
    }

    public static boolean isDebugVersion() {
        return instance != null && (instance.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static boolean isRootSystem() {
        String[] paths = {"/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/sd/xbin/su"};
        for (String path : paths) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }

    /**
     * 应用启动（同意隐私后或主界面初始化时），一个进程只记一次
     */
    public synchronized void onAppStart() {
        if (appStarted) {
            return;
        }
        appStarted = true;
        InstallUtils.getInstance().isInstallVersion(this);
        AppLuncherDayUtil.getInstance().onAppStart(this);
        LogD(TAG, "onAppStart launcherCount:" + AppLuncherDayUtil.getInstance().getUserLauncherCount());
    }

    /**
     * 同意隐私之后才初始化收集信息的服务（崩溃上报）
     */
    public synchronized void initAfterPrivacy() {
        if (afterPrivacyInited || !PrivacyHelper.isAllowCollectUserInfoNorLogError()) {
            return;
        }
        afterPrivacyInited = true;
        BaseActivityHelper.initBuglyStatic(this);
    }

    public Object getMainAct() {
        return mainAct == null ? null : mainAct.get();
    }

    public void setMainAct(Activity act) {
        mainAct = new WeakReference<>(act);
    }

    /**
     * 退出应用：关闭所有界面并结束进程
     */
    public void doAppExit() {
        saveAppInfo();
        ActivityStack.getInstance().finishAllActivity();
        mainAct = null;
        Process.killProcess(Process.myPid());
    }

    public void registerAppForeBackground(AppForeBackgroundCallback callback) {
        synchronized (foreBackgroundCallbacks) {
            if (!foreBackgroundCallbacks.contains(callback)) {
                foreBackgroundCallbacks.add(callback);
            }
        }
    }

    public void restoreAppInfo() {
        UserAppHelper.getInstance().restoreAppInfo();
    }

    public void saveAppInfo() {
        UserAppHelper.getInstance().saveAppInfo();
    }

    public String getAppChannel() {
        return ChannelUtil.instance().getAppChannel();
    }

    public String getChannelLocal() {
        return ChannelUtil.instance().getAppChannel();
    }

    public ExecutorService getThreadPool() {
        return threadPool;
    }

    private SharedPreferences getSharePref() {
        return getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public void setSharePrefParamValue(String key, String value) {
        getSharePref().edit().putString(key, value).apply();
    }

    public String getSharePrefParamValue(String key, String defValue) {
        return getSharePref().getString(key, defValue);
    }

    public void setSharePrefParamIntValue(String key, int value) {
        getSharePref().edit().putInt(key, value).apply();
    }

    public int getSharePrefParamIntValue(String key, int defValue) {
        return getSharePref().getInt(key, defValue);
    }

    /**
     * 登记一个启动任务，完成时记下它的用时
     */
    public void registerLauncherTask(String taskName, boolean isAsync) {
        synchronized (launcherTasks) {
            launcherTasks.put(taskName, SystemClock.elapsedRealtime());
        }
    }

    public void notifyComplateLauncherTask(String taskName, boolean isAsync) {
        Long startTime;
        synchronized (launcherTasks) {
            startTime = launcherTasks.remove(taskName);
        }
        if (startTime != null) {
            LogD(TAG, "launcher task complate:" + taskName + ", time:" + (SystemClock.elapsedRealtime() - startTime));
        }
    }

    public boolean isGameApp() {
        return false;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        boolean wasBackground = isBackground();
        synchronized (startedActivities) {
            startedActivities.add(activity);
        }
        if (wasBackground) {
            UserAppHelper.getInstance().onResume(activity);
            for (AppForeBackgroundCallback callback : getForeBackgroundCallbacks()) {
                callback.onAppEnterForeground();
            }
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        boolean wasBackground = isBackground();
        synchronized (startedActivities) {
            startedActivities.remove(activity);
        }
        if (!wasBackground && isBackground()) {
            for (AppForeBackgroundCallback callback : getForeBackgroundCallbacks()) {
                callback.onAppEnterBackground();
            }
        }
    }

    private List<AppForeBackgroundCallback> getForeBackgroundCallbacks() {
        synchronized (foreBackgroundCallbacks) {
            return new ArrayList<>(foreBackgroundCallbacks);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        synchronized (startedActivities) {
            startedActivities.remove(activity);
        }
        if (activity == getMainAct()) {
            mainAct = null;
        }
        synchronized (foreBackgroundCallbacks) {
            foreBackgroundCallbacks.remove(activity);
        }
    }
}
