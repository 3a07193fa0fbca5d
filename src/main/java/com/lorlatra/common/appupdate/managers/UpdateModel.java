/*
 * Runs the update flow for one activity. init builds the download, dialog and config managers,
 * checks whether an earlier update installed, and schedules an update check ten seconds later on
 * the main looper. When ConfigManager asks for a download, startDownload registers a connectivity
 * receiver and hands the current UpdateApp to DownloadManager. A finished download saves false for
 * the when-Wi-Fi-to-download setting and reports statistics. It installs only if the dialog is
 * showing. onDestroy cancels pending work, stops an active download, unregisters the receiver and
 * drops the singleton.
 */
package com.lorlatra.common.appupdate.managers;

import android.app.Activity;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import com.lorlatra.common.appupdate.data.UpdateApp;
import com.lorlatra.common.appupdate.listener.INetWorKChangeListener;
import com.lorlatra.common.appupdate.listener.IUpdateDownloadCallback;
import com.lorlatra.common.appupdate.receiver.NetWorkChangeReceiver;
import com.lorlatra.common.appupdate.utils.UpdateCommonUtils;
import com.lorlatra.common.appupdate.utils.UpdateSpUtil;
import com.lorlatra.common.appupdate.utils.UpdateStatisticUtil;
import com.weltaria.common.utils.DBTLogger;
import com.weltaria.common.utils.VersionUtils;

import java.io.File;
import java.lang.ref.WeakReference;

public class UpdateModel {
    /**
     * Created lazily by getInstance and set back to null by onDestroy.
     */
    private static UpdateModel mInstance;
    private String curVersionName;

    /**
     * The activity is held weakly, so each use calls get() again instead of keeping a strong
     * reference.
     */
    private WeakReference<Activity> mActivity;
    private DownloadManager mDownloadManager;
    private DialogManager mDialogManager;
    private ConfigManager mConfigManager;
    private Handler mHandler;

    public static UpdateModel getInstance() {
        if (mInstance == null) {
            synchronized (UpdateModel.class) {
                if (mInstance == null) {
                    mInstance = new UpdateModel();
                }
            }
        }
        return mInstance;
    }

    /**
     * Most public methods use mDownloadManager or mDialogManager without a null check, so init
     * must run before them.
     */
    public void init(Activity activity) {
        mActivity = new WeakReference<>(activity);
        curVersionName = VersionUtils.getInstance().getVersionName(mActivity.get());
        mDownloadManager = new DownloadManager(mActivity.get(), new DownloadManager.OnDownloadFinishListener() {
            @Override
            public void onDownloadFinish(File apkFile) {
                downloadApkFinish(apkFile);
            }
        });
        mDialogManager = new DialogManager(mActivity.get());
        //加载配置
        mConfigManager = new ConfigManager(mActivity.get(), new ConfigManager.OnConfigLoadListener() {
            @Override
            public void onStartDownload(UpdateApp curApp) {
                //开始下载
                startDownload();
            }
        });

        // 检测是否安装成功
        UpdateSpUtil.checkIsNewVersionInstallSuccess(mActivity.get());
        //延迟检查更新
        mHandler = new Handler(Looper.getMainLooper());
        // This delayed check is cancelled by onDestroy through removeCallbacksAndMessages(null) if
        // the activity goes away first.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startCheckUpdate();
            }
        }, 10000);
    }

    /**
     * 下载完成
     */
    private void downloadApkFinish(File apkFile) {
        UpdateSpUtil.saveIsWhenWifiToDownload(mActivity.get(), false);
        if (UpdateCommonUtils.isWifi(mActivity.get())) {
            UpdateStatisticUtil.reportWifiDownloadSuccess();
        } else {
            UpdateStatisticUtil.reportNormalDownloadSuccess();
        }

        //对话框在显示时才自动安装
        if (mDialogManager.isDialogShowing()) {
            UpdateCommonUtils.installApp(mActivity.get(), apkFile);
        }
        DBTLogger.LogI("DBTAppUpdate", "下载完成");
    }

    //是否已经更新成功了
    private boolean haveUpdateSuccess() {
        // When the running version name equals the update's new version, the update is treated as
        // installed. Callers check getCurUpdateApp for null before calling this.
        return curVersionName.equals(mConfigManager.getCurUpdateApp().getNewVersion());
    }

    //网络变化广播接收
    private NetWorkChangeReceiver mNetChangeReceiver;
    private void registerReceiver() {
        // The null check on mNetChangeReceiver keeps repeated startDownload calls from registering
        // a second receiver.
        if (mActivity.get() != null && mNetChangeReceiver == null) {
            //IntentFilter类是Intent的过滤器
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            mNetChangeReceiver = new NetWorkChangeReceiver();
            mNetChangeReceiver.setINetWorKChangeListener(new INetWorKChangeListener() {
                @Override
                public void onNetWorkChange(boolean isConnected, boolean isWifi) {
                    DBTLogger.LogE("DBTAppUpdate", "netWorkChange...>" + isConnected +"<count>"+mDownloadManager.getCurDownloadErrorCount());
                    // The retry runs only when exactly one failure is recorded. startDownload then
                    // calls download, which resets the count to 0. For example, a failure on
                    // mobile data leaves the count at 1, and the next reconnect restarts the
                    // download with a fresh count.
                    if (isConnected && mDownloadManager.getCurDownloadErrorCount()==1) {
                        DBTLogger.LogE("DBTAppUpdate", "reDownload...>");
                        startDownload();
                    }
                }
            });
            mActivity.get().registerReceiver(mNetChangeReceiver, intentFilter);
        }
    }

    private void removeReceiver() {
        // Unregisters only if a receiver was created and the activity is still reachable.
        if (mNetChangeReceiver != null && mActivity.get() != null) {
            mActivity.get().unregisterReceiver(mNetChangeReceiver);
        }
    }

    private Runnable mRunnable;
    private Thread mThread;

    /**
     * @param isAutoUpdate 是否是自动更新弹窗
     */
    private void showDialog(final boolean isAutoUpdate) {
        if (mConfigManager == null || mConfigManager.getCurUpdateApp() == null || mDialogManager == null) return;
        // A non-null mThread means a dialog request is already running, so further requests are
        // ignored until that run clears it.
        if (mThread != null) return;
        mRunnable = new Runnable() {
            @Override
            public void run() {
                if (haveUpdateSuccess()) {
                    return;
                }
                //显示更新窗口
                mDialogManager.showDialogWithType(mConfigManager.getCurUpdateApp(), isAutoUpdate);
                mRunnable = null;
                mThread = null;
            }
        };
        mThread = new Thread(mRunnable);
        mThread.start();
    }

    public void onDestroy() {
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        // interrupt only signals the thread. The fields are cleared here so that a later
        // showDialog is not blocked.
        if (mThread != null && mThread.isAlive()) {
            mThread.interrupt();
            mRunnable = null;
            mThread = null;
        }
        mDownloadManager.ifNotDownloadClearNotify();
        removeReceiver();
        mInstance = null;
    }

    public void startCheckUpdate() {
        DBTLogger.LogI("DBTAppUpdate", "startCheckUpdate..>"+mConfigManager);
        if (mConfigManager == null) return;
        // Skips the config check while a download is in progress.
        if (mDownloadManager.isDownloading()) {
            DBTLogger.LogI("DBTAppUpdate", "APP正在更新！");
            return;
        }
        mConfigManager.checkHaveNewUpdate();
    }

    public void startDownload() {
        if (mConfigManager == null || mConfigManager.getCurUpdateApp() == null) return;
        registerReceiver();
        mDownloadManager.download(mConfigManager.getCurUpdateApp());
    }

    public void stopDownload() {
        mDownloadManager.stopDownload();
    }

    /**
     * UpdateHelper passes 0 on resume and 1 on pause.
     */
    public void setActivityStatus(int status) {
        mDialogManager.setActivityStatus(status);
    }

    public void setDownloadCallbackByDialog(IUpdateDownloadCallback callback) {
        mDownloadManager.setDownloadCallbackByDialog(callback);
    }

    public void showUpdateDialog() {
        showDialog(true);
    }

    public void showClickDialog() {
        showDialog(false);
    }

    public boolean checkShowUpdateEntrance() {
        // The order of the && checks ensures getCurUpdateApp is non-null before haveUpdateSuccess
        // reads it. The entrance also requires isResident() to equal 1.
        return mActivity.get() != null && mConfigManager != null && mConfigManager.getCurUpdateApp() != null
                && mConfigManager.getCurUpdateApp().isResident() == 1 && !haveUpdateSuccess();
    }
}
