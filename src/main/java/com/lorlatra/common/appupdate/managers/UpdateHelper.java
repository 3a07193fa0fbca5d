/*
 * Forwards the host's lifecycle and user actions to the UpdateModel singleton. onActivityCreate
 * must come first, because init builds the managers that the other calls use. Resume and pause
 * pass activity status 0 and 1.
 */
package com.lorlatra.common.appupdate.managers;

import android.app.Activity;

import androidx.annotation.Keep;

import com.lorlatra.common.appupdate.listener.IUpdateHelperListener;

/**
 * 更新组件的外部调用帮助类
 */
@Keep
public class UpdateHelper implements IUpdateHelperListener {

    @Override
    public void onActivityCreate(Activity activity) {
        UpdateModel.getInstance().init(activity);
    }

    @Override
    public void onActivityResume() {
        UpdateModel.getInstance().setActivityStatus(0);
    }

    @Override
    public void onActivityPause() {
        UpdateModel.getInstance().setActivityStatus(1);
    }

    @Override
    public void onActivityDestroy() {
        // onDestroy clears the singleton, so the next call gets a fresh model that must be
        // initialized again by onActivityCreate.
        UpdateModel.getInstance().onDestroy();
    }

    @Override
    public void checkUpdate() {
        UpdateModel.getInstance().startCheckUpdate();
    }

    @Override
    public void showUpdateDialog() {
        UpdateModel.getInstance().showUpdateDialog();
    }

    @Override
    public void showClickDialog() {
        UpdateModel.getInstance().showClickDialog();
    }

    @Override
    public boolean checkShowUpdateEntrance() {
        return UpdateModel.getInstance().checkShowUpdateEntrance();
    }
}
