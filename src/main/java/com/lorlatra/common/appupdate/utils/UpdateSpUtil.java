/*
 * Persists the app-update flow's state in one private SharedPreferences file: the cached update
 * info, the per-day dialog display count and last display time, a "not today" stamp, the silent
 * download count, the Wi-Fi auto-download choice, an ignored version and an install marker.
 * saveAppInstallStatus stores the running version name plus a flag before an install.
 * checkIsNewVersionInstallSuccess later compares that name with the running version to detect a
 * finished upgrade, then clears the cycle's state. Dialog throttling combines getDisplayCount,
 * isDisplayCountLimit, isDisplayFrequencyLimit and increaseTodayDisplayCount, all driven by the
 * stored count and timestamp. Writes use apply, so readers in the same process see new values at
 * once while the disk write happens in the background.
 */
package com.lorlatra.common.appupdate.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.text.format.DateUtils;

import androidx.annotation.Nullable;

import com.lorlatra.common.appupdate.data.UpdateApp;
import com.lorlatra.common.appupdate.data.UpdateAppBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.weltaria.common.utils.DBTLogger;
import com.weltaria.common.utils.VersionUtils;

public class UpdateSpUtil {

    public static final String ALERT_DISPLAY_COUNT = "alert_display_count";
    public static final String ALERT_LAST_DISPLAY_TIME = "alert_last_display_time";
    public static final String ALERT_SILENT_DOWNLOAD_COUNT = "alert_silent_download_count";
    public static final String ALERT_WIFI_DOWNLOAD_STATE = "alert_wifi_download_state";
    public static final String IGNORE_VERSION = "ignore_version";

    private static final String OLD_VERSION_NAME = "old_version_name";
    /**
     * Every method opens this same file in MODE_PRIVATE through getSP.
     */
    private static final String PREFS_FILE = "dbt_update_app_config.xml";
    public static final String INSTALL_SUCCESS_STATUS = "install_success_status";
    public static final String TODAY_IS_NOT_NEED_SHOW = "today_is_not_need_show";
    public static final String UPDATE_APP_BEAN = "update_app_bean";

    /**
     * 检查是否是新版本安装成功
     */
    public static boolean checkIsNewVersionInstallSuccess(Context context) {
        SharedPreferences sp = getSP(context.getApplicationContext());
        String oldVersionName = sp.getString(OLD_VERSION_NAME, "");
        String newVersionName = VersionUtils.getInstance().getVersionName(context);
        // Success needs both a changed version name and the flag set by saveAppInstallStatus.
        // Example: stored "1.2.0", running "1.3.0", flag true gives true; the same "1.2.0" after
        // an install that never happened gives false.
        boolean isSuccess = !oldVersionName.equals(newVersionName)
                && sp.getBoolean(INSTALL_SUCCESS_STATUS, false);
        if (isSuccess) {
            DBTLogger.LogD("DBTAppUpdate", "新版本安装成功.newVersionName>" + newVersionName);
            UpdateStatisticUtil.reportInstallPackageSuccess();

            // Clears the cached update info, every display and download counter, and the install
            // marker, so this success is reported only once and the next update check starts
            // fresh; IGNORE_VERSION is left as it is.
            SharedPreferences.Editor editor = sp.edit();
            editor.putBoolean(INSTALL_SUCCESS_STATUS, false);
            editor.putString(UPDATE_APP_BEAN, null);
            editor.putInt(ALERT_DISPLAY_COUNT, 0);
            editor.putLong(ALERT_LAST_DISPLAY_TIME, 0);
            editor.putLong(TODAY_IS_NOT_NEED_SHOW, 0);
            editor.putInt(ALERT_SILENT_DOWNLOAD_COUNT, 0);
            editor.putBoolean(ALERT_WIFI_DOWNLOAD_STATE, false);
            editor.putString(OLD_VERSION_NAME, null);
            editor.apply();
        }
        return isSuccess;
    }

    /**
     * 获取当前静默下载次数
     */
    public static int getCurSilentDownloadCount(Context context) {
        SharedPreferences sp = getSP(context);
        return sp.getInt(ALERT_SILENT_DOWNLOAD_COUNT, 0);
    }

    /**
     * 获取当天弹窗显示次数
     */
    public static int getDisplayCount(Context context) {
        // A last display time from an earlier day, or 0 when the dialog was never shown, resets
        // the stored count to 0 as a side effect, so counts roll over at local midnight without
        // any scheduled job.
        if (!DateUtils.isToday(getLastDisplayTime(context))) {
            saveDisplayCount(context, 0);
            return 0;
        }
        SharedPreferences sp = getSP(context);
        return sp.getInt(ALERT_DISPLAY_COUNT, 0);
    }

    /**
     * wifi模式是否自动下载
     */
    public static boolean getIsWhenWifiToDownload(Context context) {
        SharedPreferences sp = getSP(context);
        return sp.getBoolean(ALERT_WIFI_DOWNLOAD_STATE, false);
    }

    /**
     * 最近弹窗展示时间
     */
    public static long getLastDisplayTime(Context context) {
        SharedPreferences sp = getSP(context);
        return sp.getLong(ALERT_LAST_DISPLAY_TIME, 0);
    }

    private static SharedPreferences getSP(Context context) {
        return context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
    }

    @Nullable
    public static UpdateApp getUserAppJsonBean(Context context) {
        SharedPreferences sp = getSP(context);
        // Null when nothing was cached or after the post-install reset cleared the key; otherwise
        // this is the Gson JSON written by saveUpdateAppJsonBean.
        String updateAppBean = sp.getString(UPDATE_APP_BEAN, null);
        if (!TextUtils.isEmpty(updateAppBean)) {
            return new Gson().fromJson(updateAppBean, new TypeToken<UpdateAppBean>() {
            }.getType());
        }
        return null;
    }

    /**
     * 当次弹窗展示后累加次数
     */
    public static void increaseTodayDisplayCount(Context context, int maxCount) {
        // A negative maxCount skips counting. The count is read through getDisplayCount before the
        // new time is stamped, so the first display of a new day stores 1 and not yesterday's
        // count plus one.
        if (maxCount >= 0) {
            int count = getDisplayCount(context) + 1;
            saveDisplayCount(context, count);
            saveLastDisplayTime(context);
        }
    }

    /**
     * 当天弹窗展示是否超过限定次数
     */
    public static boolean isDisplayCountLimit(Context context, int maxCount) {
        int curCount = getDisplayCount(context);
        // A maxCount of 0 or less means no daily limit. Example: maxCount 3 with 3 displays today
        // gives true; with 2 it gives false.
        return (maxCount > 0) && (maxCount <= curCount);

    }

    /**
     * 距离上次弹窗展示时间是否小于某一时间时间
     */
    public static boolean isDisplayFrequencyLimit(Context context, int minute) {
        // A non-positive interval, or a dialog never shown (stored time 0), never limits.
        if (minute > 0) {
            long curTime = System.currentTimeMillis();
            long lastDisplayTime = getLastDisplayTime(context);
            if (lastDisplayTime != 0) {
                // Whole minutes, truncated: 9 min 59 s gives 9, so with minute 10 the dialog is
                // still blocked.
                long rangeMinute = (curTime - lastDisplayTime) / 1000 / 60;
                return rangeMinute < minute;
            }
        }
        return false;
    }

    /**
     * 是否不再提示当前版本
     */
    public static boolean isNeedIgnoreCurVersion(Context context, String versionName) {
        SharedPreferences sp = getSP(context);
        String ignoreVersion = sp.getString(IGNORE_VERSION, "");
        // Exact string match against the single stored version; a null versionName gives false
        // because equals(null) is false.
        return ignoreVersion.equals(versionName);

    }

    /**
     * 重置弹窗展示相关的计数和状态
     */
    public static void resetUpdateShowCount(Context context) {
        // Unlike the post-install reset, this keeps the cached update info, the install marker,
        // the old version name and the ignored version.
        SharedPreferences sp = getSP(context);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(ALERT_DISPLAY_COUNT, 0);
        editor.putLong(ALERT_LAST_DISPLAY_TIME, 0);
        editor.putLong(TODAY_IS_NOT_NEED_SHOW, 0);
        editor.putInt(ALERT_SILENT_DOWNLOAD_COUNT, 0);
        editor.putBoolean(ALERT_WIFI_DOWNLOAD_STATE, false);
        editor.apply();
    }

    /**
     * 保存当前版本安装成功状态及旧版本名
     */
    public static void saveAppInstallStatus(Context context, boolean isSuccess) {
        SharedPreferences sp = getSP(context.getApplicationContext());
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(INSTALL_SUCCESS_STATUS, isSuccess);
        // Records the version running now, before the new package is installed, for
        // checkIsNewVersionInstallSuccess to compare against after the restart.
        editor.putString(OLD_VERSION_NAME, VersionUtils.getInstance().getVersionName(context));
        editor.apply();
    }

    public static void saveCurSilentDownloadCount(Context context, int count) {
        SharedPreferences sp = getSP(context);
        sp.edit().putInt(ALERT_SILENT_DOWNLOAD_COUNT, count).apply();
    }

    public static void saveDisplayCount(Context context, int maxCount) {
        DBTLogger.LogI("DBTAppUpdate","保存弹窗展示次数：" + maxCount);
        SharedPreferences sp = getSP(context);
        sp.edit().putInt(ALERT_DISPLAY_COUNT, maxCount).apply();
    }

    public static void saveIgnoreCurVersion(Context context, String versionName) {
        SharedPreferences sp = getSP(context);
        // Only one version can be ignored; saving another replaces it.
        sp.edit().putString(IGNORE_VERSION, versionName).apply();
    }

    public static void saveIsWhenWifiToDownload(Context context, boolean isWhenFinish) {
        SharedPreferences sp = getSP(context);
        sp.edit().putBoolean(ALERT_WIFI_DOWNLOAD_STATE, isWhenFinish).apply();
    }

    private static void saveLastDisplayTime(Context context) {
        DBTLogger.LogI("DBTAppUpdate","保存当前弹出时间");
        SharedPreferences sp = getSP(context);
        sp.edit().putLong(ALERT_LAST_DISPLAY_TIME, System.currentTimeMillis()).apply();
    }

    public static void saveTodayIsNotNeedShow(Context context) {
        SharedPreferences sp = getSP(context);
        // Stores a timestamp rather than a flag, so todayIsNotNeedShow lets it expire at the next
        // calendar day.
        sp.edit().putLong(TODAY_IS_NOT_NEED_SHOW, System.currentTimeMillis()).apply();
    }

    public static void saveUpdateAppJsonBean(Context context, UpdateApp updateApp) {
        // A null argument is ignored and any info cached earlier stays.
        if (updateApp != null) {
            SharedPreferences sp = getSP(context);
            sp.edit().putString(UPDATE_APP_BEAN, new Gson().toJson(updateApp)).apply();
        }
    }

    /**
     * 是否当天不再提示更新
     */
    public static boolean todayIsNotNeedShow(Context context) {
        SharedPreferences sp = getSP(context);
        long lastShowTime = sp.getLong(TODAY_IS_NOT_NEED_SHOW, 0);
        if (lastShowTime == 0) {
            return false;
        }
        return DateUtils.isToday(lastShowTime);
    }
}
