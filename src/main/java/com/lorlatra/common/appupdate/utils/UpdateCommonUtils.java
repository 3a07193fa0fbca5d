package com.lorlatra.common.appupdate.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.lorlatra.common.appupdate.data.UpdateApp;
import com.lorlatra.common.appupdate.service.DownloadService;
import com.weltaria.common.net.NetUtil;
import com.weltaria.common.utils.DBTLogger;

import java.io.File;
import java.util.List;

/**
 * 更新组件的工具方法
 */
public class UpdateCommonUtils {

    public static boolean isWifi(Context context) {
        NetworkInfo info = context == null ? null : NetUtil.getActiveNetworkInfo(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * 安装包的本地文件：保存目录下以下载地址的文件名命名
     */
    public static File getAppFile(UpdateApp updateApp) {
        if (updateApp == null || TextUtils.isEmpty(updateApp.getApkFileUrl()) || TextUtils.isEmpty(updateApp.getTargetPath())) {
            return null;
        }
        String url = updateApp.getApkFileUrl();
        int end = url.indexOf('?') > 0 ? url.indexOf('?') : url.length();
        return new File(updateApp.getTargetPath(), url.substring(url.lastIndexOf('/', end - 1) + 1, end));
    }

    /**
     * 安装包是否已下载完成（下载中的文件另有临时名）
     */
    public static boolean appIsDownloaded(UpdateApp updateApp) {
        File file = getAppFile(updateApp);
        return file != null && file.isFile() && file.length() > 0;
    }

    public static boolean checkDownloadServiceIsRunning(Context context) {
        return DownloadService.isRunning;
    }

    /**
     * 应用在前台，且 className 为当前界面
     */
    public static boolean isForeground(Context context, String className) {
        if (!(context instanceof Activity) || TextUtils.isEmpty(className)) return false;
        Activity activity = (Activity) context;
        if (activity.isFinishing() || !className.equals(activity.getClass().getName())) return false;
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager == null ? null : manager.getRunningAppProcesses();
        if (processes == null) return false;
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            if (context.getPackageName().equals(process.processName)) {
                return process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }

    /**
     * 打开系统安装界面，并记下当前版本以便下次启动时检查是否安装成功
     */
    public static void installApp(Context context, File appFile) {
        if (context == null || appFile == null || !appFile.exists()) return;
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            Uri uri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(context, context.getPackageName() + ".updateFileProvider", appFile);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                uri = Uri.fromFile(appFile);
            }
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            context.startActivity(intent);
            UpdateSpUtil.saveAppInstallStatus(context, true);
        } catch (Exception e) {
            DBTLogger.LogE("DBTAppUpdate", "installApp error:" + e.getMessage());
        }
    }

    public static int dip2px(float dpValue, Context context) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
