package com.calbetor.sdk.core.inner.sdk.util;

import com.calbetor.sdk.common.dynamic.util.FileUtil;
import com.calbetor.sdk.common.dynamic.util.LogUtil;
import com.calbetor.sdk.common.dynamic.util.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 在后台线程下载视频素材到 VideoFileUtil 的缓存文件，结果在主线程回调
 */
public final class VideoDownloader {

    private static final ExecutorService executor = Executors.newSingleThreadExecutor();

    public interface DownloadCallback {
        void onDownloadSuccess();

        void onDownloadFailed(String msg);
    }

    public static void download(final String url, final DownloadCallback callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                String error = null;
                File file = VideoFileUtil.getFile(Utils.getContext(), url);
                File temp = new File(file.getAbsolutePath() + ".tmp");
                HttpURLConnection connection = null;
                InputStream in = null;
                OutputStream out = null;
                try {
                    connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setConnectTimeout(15000);
                    connection.setReadTimeout(15000);
                    if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                        error = "http " + connection.getResponseCode();
                    } else {
                        in = connection.getInputStream();
                        out = new FileOutputStream(temp);
                        byte[] buf = new byte[8192];
                        int len;
                        while ((len = in.read(buf)) > 0) {
                            out.write(buf, 0, len);
                        }
                        out.close();
                        // 下载完整后才改名，缓存中不会出现半个文件
                        if (!temp.renameTo(file)) {
                            error = "rename failed";
                        }
                    }
                } catch (Exception e) {
                    error = e.toString();
                } finally {
                    FileUtil.close(in, out);
                    if (connection != null) {
                        connection.disconnect();
                    }
                    temp.delete();
                }
                LogUtil.d("video download " + url + " : " + (error == null ? "ok" : error));
                final String msg = error;
                if (callback != null) {
                    Utils.getUiHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            if (msg == null) {
                                callback.onDownloadSuccess();
                            } else {
                                callback.onDownloadFailed(msg);
                            }
                        }
                    });
                }
            }
        });
    }
}
