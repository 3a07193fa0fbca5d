package com.weltaria.common.managers;

import android.app.Activity;
import android.content.Context;

/**
 * 应用版本更新
 */
public interface UpdateManager {

    boolean checkShowUpdateEntrance();

    void checkUpdate(Context context);

    void onActivityCreate(Activity activity);

    void onActivityDestroy();

    void onActivityPause();

    void onActivityResume();

    void showClickDialog();

    void showUpdateDialog(Context context);
}
