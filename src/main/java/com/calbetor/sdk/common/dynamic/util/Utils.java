package com.calbetor.sdk.common.dynamic.util;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.UUID;

/**
 * SDK 的全局上下文、按名称查找资源、主线程 Handler 等工具
 */
public class Utils {

    private static Context context;
    private static Handler uiHandler;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }

    /**
     * 按名称与类型（"layout"、"id"、"drawable"、"anim"……）查找应用的资源 id，找不到返回 0
     */
    public static int getId(String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static <T extends View> T getViewById(View root, int id, Class<T> cls) {
        return cls.cast(root.findViewById(id));
    }

    public static synchronized Handler getUiHandler() {
        if (uiHandler == null) {
            uiHandler = new Handler(Looper.getMainLooper());
        }
        return uiHandler;
    }

    public static String getRequestId() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /**
     * @return 视图在屏幕上可见部分的宽、高
     */
    public static int[] getViewShowSize(View view) {
        Rect rect = new Rect();
        if (!view.getGlobalVisibleRect(rect)) {
            return new int[]{0, 0};
        }
        return new int[]{rect.width(), rect.height()};
    }
}
