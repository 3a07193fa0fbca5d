package com.weltaria.app.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.weltaria.common.utils.DBTLogger;

import java.io.FileInputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class AppUtil {
    private static final String TAG = "DBT-AppUtil";

    public static void logD(String tag, String msg) {
        DBTLogger.LogD(tag, msg);
    }

    public static void logD(String msg) {
        DBTLogger.LogD(TAG, msg);
    }

    /**
     * 当前进程名，读不到时为空串
     */
    public static String getProcessName() {
        if (Build.VERSION.SDK_INT >= 28) {
            String name = Application.getProcessName();
            if (!TextUtils.isEmpty(name)) {
                return name;
            }
        }
        try (FileInputStream in = new FileInputStream("/proc/self/cmdline")) {
            byte[] buf = new byte[256];
            int len = in.read(buf);
            int end = 0;
            while (end < len && buf[end] != 0) {
                end++;
            }
            return new String(buf, 0, end).trim();
        } catch (Exception e) {
            return "";
        }
    }

    public static String readMetaDataFromApplication(Context context, String key) {
        Bundle metaData = context.getApplicationInfo().metaData;
        if (metaData == null || metaData.get(key) == null) {
            return null;
        }
        return String.valueOf(metaData.get(key));
    }

    private static Intent createIntent(Context context, String className, Bundle bundle) {
        Intent intent = new Intent();
        intent.setClassName(context, className);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        return intent;
    }

    private static void setAnim(Context context, boolean needAnim) {
        if (needAnim && context instanceof Activity) {
            // 动画按名字找：aapt 不能把 anim 的编号排成 base.R 里写的那样
            int enterAnim = context.getResources().getIdentifier("dbt_app_in_from_right", "anim", context.getPackageName());
            int exitAnim = context.getResources().getIdentifier("dbt_app_out_to_left", "anim", context.getPackageName());
            ((Activity) context).overridePendingTransition(enterAnim, exitAnim);
        }
    }

    public static void startActivity(Context context, String className, boolean needAnim, Bundle bundle) {
        Intent intent = createIntent(context, className, bundle);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        setAnim(context, needAnim);
    }

    public static void startActivityForResult(Activity activity, String className, boolean needAnim, Bundle bundle, int requestCode) {
        activity.startActivityForResult(createIntent(activity, className, bundle), requestCode);
        setAnim(activity, needAnim);
    }

    public static void startActivityNew(Context context, String className, Bundle bundle) {
        Intent intent = createIntent(context, className, bundle);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static int getDateYYYYMMDD() {
        return Integer.parseInt(new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date()));
    }
}
