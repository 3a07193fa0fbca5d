package com.weltaria.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.weltaria.common.utils.DBTLogger;

/**
 * 系统分享：打开系统的分享选择框，分享文字和链接
 */
public class SystemShareHelper {
    private static final String TAG = "DBT-SystemShareHelper";
    private static SystemShareHelper instance = null;

    public static synchronized SystemShareHelper getInstance() {
        if (instance == null) {
            instance = new SystemShareHelper();
        }
        return instance;
    }

    public void init() {
        DBTLogger.LogD(TAG, "init");
    }

    /**
     * 分享应用
     * @param activity 当前界面
     * @param title 应用名
     * @param text 分享文字
     * @param url 分享链接
     */
    public void shareApp(Activity activity, String title, String text, String url) {
        shareApp(activity, "", title, text, new String[]{url});
    }

    /**
     * 分享
     * @param context 上下文
     * @param imagePath 图片路径，系统分享只分享文字
     * @param title 标题
     * @param content 内容
     * @param urls 链接
     */
    public void shareApp(Context context, String imagePath, String title, String content, String[] urls) {
        StringBuilder text = new StringBuilder();
        appendLine(text, title);
        appendLine(text, content);
        if (urls != null) {
            for (String url : urls) {
                appendLine(text, url);
            }
        }
        DBTLogger.LogD(TAG, "shareApp:" + text);
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, title);
        send.putExtra(Intent.EXTRA_TEXT, text.toString());
        Intent chooser = Intent.createChooser(send, title);
        if (!(context instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(chooser);
    }

    private static void appendLine(StringBuilder text, String line) {
        if (TextUtils.isEmpty(line)) {
            return;
        }
        if (text.length() > 0) {
            text.append("\n");
        }
        text.append(line);
    }
}
