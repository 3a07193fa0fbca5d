package com.lorlatra.common.appupdate.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.IBinder;

import com.lorlatra.common.appupdate.data.UpdateApp;
import com.lorlatra.common.appupdate.listener.HttpManager;
import com.lorlatra.common.appupdate.utils.UpdateCommonUtils;
import com.weltaria.common.utils.DBTLogger;

import java.io.File;

/**
 * 后台下载安装包，通过 DownloadBinder 开始和停止
 */
public class DownloadService extends Service {
    /**
     * 是否有下载任务在执行
     */
    public static volatile boolean isRunning = false;

    private final DownloadBinder mBinder = new DownloadBinder();

    public static void bindService(Context context, ServiceConnection connection) {
        Context appContext = context.getApplicationContext();
        appContext.bindService(new Intent(appContext, DownloadService.class), connection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    public interface DownloadCallback {
        void onStart();

        void setMax(long total);

        void onProgress(float progress, long total);

        boolean onFinish(File file);

        void onError(String msg);
    }

    public class DownloadBinder extends Binder {
        public boolean isDownloading;

        public void start(UpdateApp updateApp, final DownloadCallback callback) {
            if (isDownloading) {
                DBTLogger.LogI("DBTAppUpdate", "已在下载中");
                return;
            }
            File appFile = UpdateCommonUtils.getAppFile(updateApp);
            HttpManager httpManager = updateApp == null ? null : updateApp.getHttpManager();
            if (appFile == null || httpManager == null) {
                callback.onError("no download url");
                return;
            }
            isDownloading = isRunning = true;
            httpManager.download(updateApp.getApkFileUrl(), appFile.getParent(), appFile.getName(), new HttpManager.FileCallback() {
                private boolean hasMax;

                @Override
                public void onBefore() {
                    callback.onStart();
                }

                @Override
                public void onProgress(float progress, long total) {
                    if (!hasMax) {
                        hasMax = true;
                        callback.setMax(total);
                    }
                    callback.onProgress(progress, total);
                }

                @Override
                public void onResponse(File file) {
                    isDownloading = isRunning = false;
                    callback.onFinish(file);
                }

                @Override
                public void onError(String error) {
                    isDownloading = isRunning = false;
                    callback.onError(error);
                }
            });
        }

        public void stop(UpdateApp updateApp) {
            if (updateApp != null && updateApp.getHttpManager() != null) {
                updateApp.getHttpManager().cancelDownload();
            }
            isDownloading = isRunning = false;
        }
    }
}
