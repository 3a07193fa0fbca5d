package com.jh.adapters;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.jh.utils.DAULogger;

/**
 * 穿山甲 SDK 初始化（只执行一次）与请求失败保护：连续失败 MAX_FAIL_COUNT 次后，
 * FAIL_WAIT_TIME 内不再请求。
 */
public class TTAdManagerHolder {
    private static final String TAG = "TTAdManagerHolder";
    private static final int MAX_FAIL_COUNT = 3;
    private static final long FAIL_WAIT_TIME = 10 * 60 * 1000;

    private static TTAdManagerHolder instance;

    private boolean isInit = false;
    private int failCount = 0;
    private long lastFailTime = 0;

    public static TTAdManagerHolder getInstance() {
        if (instance == null) {
            synchronized (TTAdManagerHolder.class) {
                if (instance == null) {
                    instance = new TTAdManagerHolder();
                }
            }
        }
        return instance;
    }

    public TTAdNative createAdNative(Context context, String appId) {
        if (!isInit) {
            DAULogger.LogDByDebug(TAG + " init appId : " + appId);
            TTAdSdk.init(context.getApplicationContext(), appId);
            isInit = true;
        }
        return TTAdSdk.getAdManager().createAdNative(context);
    }

    public synchronized boolean isFailRequest() {
        if (failCount < MAX_FAIL_COUNT) {
            return false;
        }
        if (System.currentTimeMillis() - lastFailTime > FAIL_WAIT_TIME) {
            failCount = 0;
            return false;
        }
        DAULogger.LogDByDebug(TAG + " isFailRequest failCount : " + failCount);
        return true;
    }

    public synchronized void setFailCount() {
        failCount++;
        lastFailTime = System.currentTimeMillis();
    }
}
