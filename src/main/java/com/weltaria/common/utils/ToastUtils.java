package com.weltaria.common.utils;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.weltaria.common.UserApp;

/**
 * 在主线程弹出短提示
 */
public class ToastUtils {
    private static ToastUtils instance;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public static synchronized ToastUtils getInstances() {
        if (instance == null) {
            instance = new ToastUtils();
        }
        return instance;
    }

    public void showToast(final String msg) {
        if (TextUtils.isEmpty(msg) || UserApp.curApp() == null) {
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(UserApp.curApp(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
