package com.weltaria.app;

import android.text.TextUtils;

import com.tencent.mmkv.MMKV;
import com.weltaria.app.util.AppUtil;
import com.weltaria.common.UserApp;

/**
 * 框架的 Application：进程启动时初始化，主进程另有自己的初始化
 */
public class DobestApp extends UserApp {
    static final String TAG = "DobestApp";

    @Override
    public void onCreate() {
        super.onCreate();
        initApp();
        String processName = AppUtil.getProcessName();
        if (TextUtils.isEmpty(processName) || processName.equals(getPackageName())) {
            doInitAppInMainProcess();
        }
    }

    public synchronized void initApp() {
        MMKV.initialize(this);
    }

    /**
     * 以前已同意隐私的用户，启动时直接初始化同意后才能用的服务
     */
    public void doInitAppInMainProcess() {
        AppUtil.logD(TAG, "doInitAppInMainProcess");
        initAfterPrivacy();
    }
}
