/*
 * Forwards app-update checks, update dialogs and activity lifecycle callbacks to an UpdateHelper
 * that onActivityCreate creates. Until that call, every other method does nothing and
 * checkShowUpdateEntrance returns false, so onActivityCreate must come first.
 */
package com.weltaria.third.manager;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Keep;

import com.lorlatra.common.appupdate.managers.UpdateHelper;
import com.weltaria.common.managers.UpdateManager;

/**
 * 应用版本更新类
 */
@Keep
public class UpdateManagerImp implements UpdateManager {
    private UpdateHelper mUpdateHelper;

    @Override
    public boolean checkShowUpdateEntrance() {
        if(mUpdateHelper != null){
            return mUpdateHelper.checkShowUpdateEntrance();
        }
        return false;
    }

    @Override
    public void checkUpdate(Context context) {
        if(mUpdateHelper != null){
            mUpdateHelper.checkUpdate();
        }
    }

    @Override
    public void onActivityCreate(Activity uniActivity) {
        // Each call builds a new helper. The previous one is replaced without this class calling
        // its onActivityDestroy.
        mUpdateHelper = new UpdateHelper();
        mUpdateHelper.onActivityCreate(uniActivity);
    }

    @Override
    public void onActivityDestroy() {
        if(mUpdateHelper != null){
            mUpdateHelper.onActivityDestroy();
        }
    }

    @Override
    public void onActivityPause() {
        if(mUpdateHelper != null){
            mUpdateHelper.onActivityPause();
        }
    }

    @Override
    public void onActivityResume() {
        if(mUpdateHelper != null){
            mUpdateHelper.onActivityResume();
        }
    }

    @Override
    public void showClickDialog() {
        if(mUpdateHelper != null){
            mUpdateHelper.showClickDialog();
        }
    }

    @Override
    public void showUpdateDialog(Context context) {
        if(mUpdateHelper != null){
            mUpdateHelper.showUpdateDialog();
        }
    }

}
