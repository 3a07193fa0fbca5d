/*
 * Shows the update prompt or the install prompt for an UpdateApp on the host Activity, after a
 * chain of gating checks. showDialogWithType picks the install prompt when the APK is already
 * downloaded and the update prompt otherwise. Each path runs its gate on the calling thread, then
 * builds and shows the dialog inside runOnUiThread, where it checks foreground state, mStatus and
 * the static UpdateBaseDialog.isShow flag again. checkIsReady true marks an automatic check that
 * must pass every limit; false marks a user click that skips them.
 */
package com.lorlatra.common.appupdate.managers;

import android.app.Activity;
import android.os.Bundle;

import com.lorlatra.common.appupdate.data.UPConstant;
import com.lorlatra.common.appupdate.data.UpdateApp;
import com.lorlatra.common.appupdate.dialogs.UpdateBaseDialog;
import com.lorlatra.common.appupdate.dialogs.UpdateNormalDlg;
import com.lorlatra.common.appupdate.dialogs.UpdateWithBannerDlg;
import com.lorlatra.common.appupdate.utils.UpdateCommonUtils;
import com.lorlatra.common.appupdate.utils.UpdateSpUtil;
import com.lorlatra.common.appupdate.utils.UpdateStatisticUtil;
import com.weltaria.common.utils.DBTLogger;

import java.lang.reflect.UndeclaredThrowableException;

public class DialogManager {
    private final static String TAG = "DBTAppUpdate-DialogManager";
    private final Activity mActivity;
    /**
     * Last dialog built by either show method; dismissDialog cancels it.
     */
    private UpdateBaseDialog mUpdateDialog;
    // 0: Activity 前台，1: Activity onPause
    private int mStatus = 0;

    public DialogManager(Activity mActivity) {
        this.mActivity = mActivity;
    }

    /**
     * Takes 0 for foreground and 1 for paused; the UI-thread check shows a dialog only at 0, while
     * the automatic gate rejects only 1.
     */
    public void setActivityStatus(int status) {
        this.mStatus = status;
    }

    public boolean isDialogShowing() {
        // Reads the static flag shared by all dialog instances, so a dialog opened through any
        // DialogManager blocks the others.
        return UpdateBaseDialog.isShow;
    }

    public void dismissDialog() {
        // Cancels the most recently built dialog; UpdateBaseDialog.isShow is not cleared in this
        // method.
        if (mUpdateDialog != null) {
            mUpdateDialog.cancel();
            DBTLogger.LogI(TAG, " mUpdateDialog dismiss ");
        } else {
            DBTLogger.LogI(TAG, "mUpdateDialog is null ");
        }
    }

    public void showDialogWithType(UpdateApp updateApp, boolean checkIsReady) {
        try {
            // A user click (checkIsReady false) is reported as an entrance click before the dialog
            // type is chosen.
            if (checkIsReady) {
                DBTLogger.LogI(TAG,"checkToShowDialog");
            } else {
                DBTLogger.LogI(TAG,"showClickDialog");
                UpdateStatisticUtil.reportClickUpdateEntrance();
            }
            // A downloaded APK leads straight to the install prompt instead of the update prompt.
            if (UpdateCommonUtils.appIsDownloaded(updateApp)) {
                showInstallDialog(updateApp, checkIsReady);
            } else {
                showDialog(updateApp, checkIsReady);
            }
        } catch (UndeclaredThrowableException e) {
            e.printStackTrace();
        }
    }

    public void showDialog(final UpdateApp updateApp, final boolean checkIsReady) {
        // The gate runs before posting to the UI thread, so a rejected call builds no dialog or
        // Bundle.
        if (checkDialogIsNoNeedToShow(checkIsReady, updateApp)) {
            return;
        }
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Bundle bundle = new Bundle();
                bundle.putSerializable(UPConstant.INTENT_KEY,updateApp);
                // FUNCTION_KEY is 0 for this update prompt and 1 in showInstallDialog.
                bundle.putInt(UPConstant.FUNCTION_KEY,0);
                // Store updates always get the plain dialog; otherwise alertType 1 picks the plain
                // dialog, and any other value picks the banner dialog.
                if (1 == updateApp.getUpdateStore()){
                    DBTLogger.LogI(TAG,"UPDATE_FROM_STORE");
                    mUpdateDialog = new UpdateNormalDlg(mActivity, updateApp);
                } else {
                    if (updateApp.getAlertType() == 1) {
                        DBTLogger.LogI(TAG,"ALERT_TYPE_NO_PIC");
                        mUpdateDialog = new UpdateNormalDlg(mActivity,updateApp);
                    }else {
                        DBTLogger.LogI(TAG,"ALERT_TYPE_WITH_PIC");
                        mUpdateDialog = new UpdateWithBannerDlg(mActivity,updateApp);
                    }
                }

                // Foreground, mStatus and isShow are checked again here, because they may change
                // between the gate and the moment the runnable runs.
                boolean isForeground = UpdateCommonUtils.isForeground(mActivity, mActivity.getClass().getName());
                DBTLogger.LogI(TAG, "showDialog mStatus: " + mStatus + "<.dialog.isShow.>" + UpdateBaseDialog.isShow + "<.foreground.>" + isForeground);
                if (isForeground && mStatus == 0 && !UpdateBaseDialog.isShow) {
                    DBTLogger.LogI(TAG,"升级弹窗展示~");
                    mUpdateDialog.setThemeBundle(bundle).showAlert();
                    UpdateStatisticUtil.reportDialogShow();
                    // Set after showing, so later calls are turned away by isDialogShowing until
                    // the flag is cleared.
                    UpdateBaseDialog.isShow = true;

                    // Only automatic shows with a non-zero isConstraint count toward the daily
                    // display limit; user clicks never do.
                    if (updateApp.isConstraint() != 0 && checkIsReady) {
                        UpdateSpUtil.increaseTodayDisplayCount(mActivity.getApplicationContext(), updateApp.getShowCountLimit());
                    }
                }else {
                    DBTLogger.LogI(TAG, "showDialog skipped, isShow: " + UpdateBaseDialog.isShow);
                }
            }
        });
    }

    public void showInstallDialog(UpdateApp updateApp, boolean checkIsReady) {
        // The install gate is lighter: besides Activity state and an open dialog, automatic checks
        // only honor the not-today setting.
        if (checkInstallDialogIsNoNeedToShow(checkIsReady)) {
            return;
        }

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Bundle bundle = new Bundle();
                bundle.putSerializable(UPConstant.INTENT_KEY,updateApp);
                bundle.putInt(UPConstant.FUNCTION_KEY,1);
                // The install prompt always uses the plain dialog, whatever the store or alert
                // type.
                mUpdateDialog = new UpdateNormalDlg(mActivity, updateApp);

                boolean isForeground = UpdateCommonUtils.isForeground(mActivity, mActivity.getClass().getName());
                DBTLogger.LogI(TAG, "showInstallDialog mStatus: " + mStatus + "<.dialog.isShow.>" + UpdateBaseDialog.isShow + "<.foreground.>" + isForeground);
                if (isForeground && mStatus == 0 && !UpdateBaseDialog.isShow) {
                    DBTLogger.LogI(TAG,"安装弹窗展示~");
                    mUpdateDialog.setThemeBundle(bundle).showAlert();
                    UpdateStatisticUtil.reportInstallDialogShow();
                    UpdateBaseDialog.isShow = true;
                }else {
                    DBTLogger.LogI(TAG, "showInstallDialog skipped, isShow: " + UpdateBaseDialog.isShow);
                }
            }
        });
    }

    private boolean checkDialogIsNoNeedToShow(boolean checkIsReady, UpdateApp updateApp) {

        // Checks run in order, and the first hit returns true (do not show): null or finishing
        // Activity, an open dialog, then, for automatic checks only, a running download, the
        // silent-download counter, today's opt-out, an ignored version, display limits and a
        // paused Activity.
        if (null == mActivity || mActivity.isFinishing()) {
            DBTLogger.LogE(TAG, "context 为空，或 当前界面正在结束");
            return true;
        }

        if (isDialogShowing()) {
            DBTLogger.LogE(TAG, "当前有弹窗正在展示");
            return true;
        }

        if (checkIsReady) {

            if (UpdateCommonUtils.checkDownloadServiceIsRunning(mActivity)) {
                DBTLogger.LogE(TAG, "当前正在下载，不展示弹窗");
                return true;
            }

            // While the counter saved by ConfigManager is below this limit, the dialog stays
            // hidden: with limit 3 and count 1 it is skipped, and with count 3 it passes; a limit
            // of 0 turns the check off.
            int maxSilentCount = updateApp.getIsSilentDownload();
            int currentCount = UpdateSpUtil.getCurSilentDownloadCount(mActivity);
            if (maxSilentCount > 0 && currentCount < maxSilentCount) {
                DBTLogger.LogE(TAG, "当前静默非WiFi下载条件限制次数:" + maxSilentCount  + ",当前次数:" + currentCount + ",不展示弹窗");
                return true;
            }

            if (UpdateSpUtil.todayIsNotNeedShow(mActivity)) {
                DBTLogger.LogE(TAG, "今天不再展示");
                return true;
            }

            if (UpdateSpUtil.isNeedIgnoreCurVersion(mActivity, updateApp.getNewVersion())) {
                DBTLogger.LogE(TAG, "用户选择忽略该版本");
                return true;
            }

            // Count and frequency limits apply only when isConstraint is non-zero, and reaching
            // either one blocks the dialog.
            if (updateApp.isConstraint() != 0 && (UpdateSpUtil.isDisplayCountLimit(mActivity.getApplicationContext(), updateApp.getShowCountLimit()) || UpdateSpUtil.isDisplayFrequencyLimit(mActivity.getApplicationContext(), updateApp.getShowFrequencyLimit()))) {
                DBTLogger.LogE(TAG, "非强制更新时生效，次数限制 或者 频率限制");
                return true;
            }

            // A paused Activity rejects automatic shows here; user clicks reach the UI-thread
            // check, which also requires mStatus 0.
            if (mStatus == 1) {
                DBTLogger.LogE(TAG, "当前 Activity 为 onPause ....");
                return true;
            }

        }

        return false;
    }

    private boolean checkInstallDialogIsNoNeedToShow(boolean checkIsReady) {

        if (null == mActivity || mActivity.isFinishing()) {
            DBTLogger.LogE(TAG, "context 为空，或 当前界面正在结束");
            return true;
        }

        if (isDialogShowing()) {
            DBTLogger.LogE(TAG, "当前有弹窗正在展示");
            return true;
        }

        if (checkIsReady) {

            if (UpdateSpUtil.todayIsNotNeedShow(mActivity)) {
                DBTLogger.LogE(TAG, "安装弹窗今天不展示");
                return true;
            }
        }

        return false;
    }

}
