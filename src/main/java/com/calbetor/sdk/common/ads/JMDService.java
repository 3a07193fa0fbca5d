package com.calbetor.sdk.common.ads;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.text.TextUtils;

import com.calbetor.sdk.common.ads.biz.AdEntity;
import com.calbetor.sdk.common.dynamic.util.FileUtil;
import com.calbetor.sdk.common.dynamic.util.LogUtil;
import com.calbetor.sdk.common.dynamic.util.Utils;
import com.calbetor.sdk.core.inner.base.core.DownloadNotifier;
import com.calbetor.sdk.core.inner.base.core.database.AdInfo;
import com.calbetor.sdk.core.inner.base.core.database.DownloadManager;
import com.calbetor.sdk.core.inner.base.core.database.TaskState;
import com.calbetor.sdk.core.inner.base.core.database.ThreadInfo;
import com.calbetor.sdk.core.inner.base.core.database.records.ResourceRecord;
import com.calbetor.sdk.core.inner.base.core.database.records.TaskRecord;
import com.calbetor.sdk.core.inner.sdk.ads.AdService;
import com.calbetor.sdk.core.inner.sdk.ads.reward.AdRegistry;
import com.calbetor.sdk.core.inner.sdk.util.IntentBuilder;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 应用下载服务：下载广告的安装包，通知栏显示进度（状态 0 准备中、1 下载中、2 暂停、3 待安装、4 已安装），
 * 进度记在 threadinfo 表，暂停或断开后从已下载的位置继续；下载完成后打开安装界面，安装完成后记录并通知。
 * 下载事件通知激励视频注册的 AppDownloadListener。
 */
public class JMDService extends Service {

    public static final String ACTION_PAUSE = "com.calbetor.joomoblibrary.Intent.download.pause";
    public static final String ACTION_RESUME = "com.calbetor.joomoblibrary.Intent.download.resume";

    private static final ExecutorService executor = Executors.newCachedThreadPool();

    private final Map<Integer, DownloadTask> tasks = new ConcurrentHashMap<>();
    private DownloadNotifier notifier;
    private BroadcastReceiver installReceiver;

    public static void startDownload(Context context, AdEntity adEntity, String url) {
        Intent intent = new Intent(context, JMDService.class);
        intent.putExtra("url", url);
        intent.putExtra("ad", adEntity);
        context.startService(intent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        notifier = new DownloadNotifier(this);
        installReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getData() != null) {
                    onPackageAdded(intent.getData().getSchemeSpecificPart());
                }
            }
        };
        IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        filter.addDataScheme("package");
        registerReceiver(installReceiver, filter);
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(installReceiver);
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null) {
            return START_NOT_STICKY;
        }
        String url = intent.getStringExtra("url");
        if (!TextUtils.isEmpty(url)) {
            DownloadTask task = tasks.get(url.hashCode());
            if (task == null) {
                task = new DownloadTask(url, (AdEntity) intent.getSerializableExtra("ad"));
                tasks.put(task.downloadId, task);
            }
            task.start();
            return START_NOT_STICKY;
        }
        DownloadTask task = tasks.get(intent.getIntExtra("downloadId", 0));
        if (task == null) {
            return START_NOT_STICKY;
        }
        String action = intent.getStringExtra("action");
        if (ACTION_PAUSE.equals(action)) {
            task.paused = true;
        } else if (ACTION_RESUME.equals(action)) {
            task.start();
        }
        return START_NOT_STICKY;
    }

    private void onPackageAdded(String pkgName) {
        for (DownloadTask task : tasks.values()) {
            if (pkgName.equals(task.adInfo.pkgName)) {
                DownloadManager.getInstance().updateAdField(task.adInfo.id, "installsucc", String.valueOf(System.currentTimeMillis()));
                task.notifyState(4, 100);
                AdService.AppDownloadListener listener = AdRegistry.getInstance().downloadListener;
                if (listener != null) {
                    listener.onInstalled(task.adInfo.appName);
                }
            }
        }
    }

    private final class DownloadTask implements Runnable {
        final String url;
        final int downloadId;
        final AdInfo adInfo = new AdInfo();
        volatile boolean paused;
        volatile boolean running;

        DownloadTask(String url, AdEntity adEntity) {
            this.url = url;
            this.downloadId = url.hashCode();
            adInfo.id = String.valueOf(downloadId);
            adInfo.url = url;
            adInfo.time = System.currentTimeMillis();
            AdEntity.ApkInfoBean apkInfo = adEntity == null ? null : adEntity.getApk_info();
            if (apkInfo != null) {
                adInfo.appName = apkInfo.getName();
                adInfo.pkgName = apkInfo.getPkg();
                adInfo.appIcon = apkInfo.getIcon();
            }
            if (TextUtils.isEmpty(adInfo.appName)) {
                adInfo.appName = adEntity != null ? adEntity.getTitle() : null;
            }
            File dir = new File(getFilesDir(), "jm_apk");
            dir.mkdirs();
            adInfo.path = new File(dir, adInfo.id + ".apk").getAbsolutePath();
        }

        synchronized void start() {
            if (running) {
                return;
            }
            running = true;
            paused = false;
            executor.execute(this);
        }

        void notifyState(int state, int progress) {
            notifier.showNotification(adInfo.appName, adInfo.appName, adInfo.path, adInfo.pkgName, adInfo.appIcon,
                    downloadId, state, progress, false);
        }

        @Override
        public void run() {
            DownloadManager manager = DownloadManager.getInstance();
            AdService.AppDownloadListener listener = AdRegistry.getInstance().downloadListener;
            if (manager.queryTaskState(downloadId, url) == null) {
                manager.saveAdInfo(adInfo);
                manager.saveTaskState(new TaskState(downloadId, url, 0));
                TaskRecord record = new TaskRecord();
                record.url = url;
                record.path = adInfo.path;
                record.time = System.currentTimeMillis();
                manager.saveTask(record);
                notifyState(0, 0);
                if (listener != null) {
                    listener.downloadStart(adInfo.appName);
                }
            }
            List<ThreadInfo> threads = manager.queryThreadInfos(url);
            ThreadInfo threadInfo = threads.isEmpty() ? null : threads.get(0);
            HttpURLConnection connection = null;
            InputStream in = null;
            RandomAccessFile out = null;
            try {
                long offset = threadInfo == null ? 0 : threadInfo.start + threadInfo.finished;
                connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setConnectTimeout(15000);
                connection.setReadTimeout(15000);
                if (offset > 0) {
                    connection.setRequestProperty("Range", "bytes=" + offset + "-");
                }
                int code = connection.getResponseCode();
                if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
                    throw new java.io.IOException("http " + code);
                }
                if (code == HttpURLConnection.HTTP_OK && offset > 0) {
                    // the server sends the whole file, not the rest: write it again from the start
                    offset = 0;
                    threadInfo.finished = 0;
                }
                if (threadInfo == null) {
                    threadInfo = new ThreadInfo(0, adInfo.id, url, 0, connection.getContentLength() - 1);
                    manager.saveThreadInfo(threadInfo);
                }
                long total = threadInfo.end - threadInfo.start + 1;
                in = connection.getInputStream();
                out = new RandomAccessFile(adInfo.path, "rw");
                out.seek(offset);
                manager.updateTaskState(new TaskState(downloadId, url, 1));
                byte[] buf = new byte[4096];
                int len;
                int lastProgress = -1;
                while (!paused && (len = in.read(buf)) > 0) {
                    out.write(buf, 0, len);
                    threadInfo.finished += len;
                    threadInfo.progress = threadInfo.finished * 100 / total;
                    if (threadInfo.progress != lastProgress) {
                        lastProgress = (int) threadInfo.progress;
                        DownloadManager.updateThreadProgress(threadInfo);
                        notifyState(1, lastProgress);
                    }
                }
                if (threadInfo.finished < total) {
                    throw new java.io.IOException(paused ? "paused" : "connection closed");
                }
            } catch (Exception e) {
                LogUtil.d("download stopped: " + e);
                if (threadInfo != null) {
                    DownloadManager.updateThreadProgress(threadInfo);
                }
                running = false;
                manager.updateTaskState(new TaskState(downloadId, url, 2));
                notifyState(2, threadInfo == null ? 0 : (int) threadInfo.progress);
                return;
            } finally {
                FileUtil.close(in, out);
                if (connection != null) {
                    connection.disconnect();
                }
            }
            manager.delete(url);
            manager.updateTaskState(new TaskState(downloadId, url, 3));
            manager.updateAdField(adInfo.id, "downsucc", String.valueOf(System.currentTimeMillis()));
            ResourceRecord resource = new ResourceRecord();
            resource.url = url;
            resource.size = new File(adInfo.path).length();
            resource.time = System.currentTimeMillis();
            manager.saveResource(resource);
            running = false;
            notifyState(3, 100);
            // 安装界面在主线程打开
            Utils.getUiHandler().post(new Runnable() {
                @Override
                public void run() {
                    AdService.AppDownloadListener listener = AdRegistry.getInstance().downloadListener;
                    if (listener != null) {
                        listener.downloadSuccess(adInfo.appName);
                    }
                    startActivity(IntentBuilder.prepareInstallIntent(JMDService.this, adInfo.path, new Intent(Intent.ACTION_VIEW)));
                    if (listener != null) {
                        listener.onInstallStart(adInfo.appName);
                    }
                }
            });
        }
    }
}
