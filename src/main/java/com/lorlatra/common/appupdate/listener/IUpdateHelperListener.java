package com.lorlatra.common.appupdate.listener;

import android.app.Activity;

/**
 * 更新组件对外的调用接口
 */
public interface IUpdateHelperListener {

    void onActivityCreate(Activity activity);

    void onActivityResume();

    void onActivityPause();

    void onActivityDestroy();

    void checkUpdate();

    void showUpdateDialog();

    void showClickDialog();

    boolean checkShowUpdateEntrance();
}
