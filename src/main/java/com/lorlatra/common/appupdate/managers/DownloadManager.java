/*
 * Downloads an update APK through DownloadService and relays the service's events to an optional
 * dialog callback. download() resets the failure count and binds to the service. When the service
 * connects, it keeps the binder and starts the transfer. stopDownload and isDownloading read that
 * binder, so they do nothing, or report false, until the service has connected. After the first
 * failure, while on Wi-Fi and not stopped by the user, the download restarts once by itself. Any
 * other failure goes to the dialog. A finished file goes to both the dialog callback and the
 * finish listener.
 */
package com.lorlatra.common.appupdate.managers;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.lorlatra.common.appupdate.data.UpdateApp;
import com.lorlatra.common.appupdate.dialogs.UpdateNormalDlg;
import com.lorlatra.common.appupdate.listener.IUpdateDownloadCallback;
import com.lorlatra.common.appupdate.service.DownloadService;
import com.lorlatra.common.appupdate.utils.UpdateCommonUtils;
import com.weltaria.common.utils.DBTLogger;

import java.io.File;

/**
 * 版本更新Apk下载管理类
 */
public class DownloadManager {

    /**
     * Receives the downloaded APK file on every finish, whether or not a dialog callback is set.
     */
    public interface OnDownloadFinishListener{
        void onDownloadFinish(File apkFile);
    }
    private final Context mContext;
    private UpdateApp mUpdateApp;
    /**
     * onFinish calls this with no null check, so the constructor needs a non-null listener.
     */
    private final OnDownloadFinishListener mDownloadListener;

    //当前的下载失败次数
    private int curDownloadErrorCount = 0;

    //对话框的下载回调
    private IUpdateDownloadCallback mDialogDownloadCallback;

    /**
     * Stays null until onServiceConnected runs, which is why stopDownload and isDownloading check
     * it first.
     */
    private DownloadService.DownloadBinder mDownloadBinder;

    public DownloadManager(Context context, OnDownloadFinishListener downloadListener) {
        this.mContext = context;
        this.mDownloadListener = downloadListener;
    }

    /**
     * 下载回调
     */
    private DownloadService.DownloadCallback loadDownloadCallback() {
        // Each method reads mDialogDownloadCallback when its event fires, so a callback set
        // partway through a download still receives the later events.
        return new DownloadService.DownloadCallback() {
            @Override
            public void onStart() {
                if (mDialogDownloadCallback!=null) {
                    mDialogDownloadCallback.onDownloadStart();
                }
            }

            @Override
            public void setMax(long total) {
                if (mDialogDownloadCallback != null) {
                    mDialogDownloadCallback.onSetDownloadMax(total);
                }
            }

            @Override
            public void onProgress(float progress, long total) {
                if (mDialogDownloadCallback != null) {
                    mDialogDownloadCallback.onDownloadProgress(progress, total);
                }
            }

            @Override
            public boolean onFinish(File file) {
                if (mDialogDownloadCallback != null) {
                    mDialogDownloadCallback.onDownloadFinish(file);
                }
                mDownloadListener.onDownloadFinish(file);
                return false;
            }

            @Override
            public void onError(String msg) {
                DBTLogger.LogE("DBTAppUpdate","更新包下载失败:"+msg);
                // The count is raised before the retry decision. For example, a first failure on
                // Wi-Fi goes from 0 to 1 and restarts. A second failure goes to 2 and is passed to
                // the dialog. A first failure off Wi-Fi stays at 1, which UpdateModel's network
                // receiver uses to retry when the connection comes back.
                curDownloadErrorCount++;
                // The failed transfer for mUpdateApp is stopped before any restart, so only one
                // transfer for it is ever started.
                stopDownload();
                //首次失败且处于wifi下时自动重新下载一次
                if (curDownloadErrorCount==1 && UpdateCommonUtils.isWifi(mContext) && !UpdateNormalDlg.isStopByUser) {
                    // The binder is non-null here, because this callback is only created after
                    // onServiceConnected has assigned it.
                    mDownloadBinder.start(mUpdateApp,loadDownloadCallback());
                }else {
                    if (mDialogDownloadCallback != null) {
                        mDialogDownloadCallback.onDownloadError(msg);
                    }
                }
            }
        };
    }

    /**
     * 开始下载App
     */
    public void download(UpdateApp data) {
        this.mUpdateApp = data;
        // Resetting gives each new download call its own single automatic retry.
        curDownloadErrorCount = 0;
        DownloadService.bindService(mContext,new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
                // This cast works only if the service's onBind returns a DownloadBinder.
                mDownloadBinder = (DownloadService.DownloadBinder) iBinder;
                mDownloadBinder.start(mUpdateApp,loadDownloadCallback());
            }
            @Override
            public void onServiceDisconnected(ComponentName componentName) {
            }
        });
    }


    /**
     * UpdateModel reads this value to decide whether a network change should restart the download.
     */
    public int getCurDownloadErrorCount() {
        return curDownloadErrorCount;
    }

    /**
     * 若正在下载，停止下载
     */
    public void ifNotDownloadClearNotify() {
        // Stops the transfer only when the binder reports an active download; UpdateModel calls
        // this when it is destroyed.
        if (isDownloading()) {
            stopDownload();
        }
    }

    /**
     * 是否正在下载
     */
    public boolean isDownloading() {
        if(mDownloadBinder != null) {
            return mDownloadBinder.isDownloading;
        }

        return false;
    }

    /**
     * 设置 -对话框的下载状态监听器
     */
    public void setDownloadCallbackByDialog(IUpdateDownloadCallback callback) {
        this.mDialogDownloadCallback = callback;
    }

    /**
     * 停止下载
     */
    public void stopDownload() {
        // Before download() has been called, or before the service connects, there is nothing to
        // stop, so the call is skipped.
        if (mDownloadBinder!=null && mUpdateApp!=null) {
            mDownloadBinder.stop(mUpdateApp);
        }
    }
}
