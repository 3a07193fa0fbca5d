package com.lorlatra.common.appupdate.utils;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.lorlatra.common.appupdate.listener.HttpManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * HttpManager 的实现：请求在子线程执行，回调在主线程
 */
public class UpdateAppHttpUtil implements HttpManager {
    private static final int TIME_OUT = 15000;

    //当前下载任务，取消时置为 true
    private transient volatile boolean[] mCanceled;

    @Override
    public void asyncGet(@NonNull final String url, @NonNull final Map<String, String> params, @NonNull final Callback callBack) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String query = buildQuery(params);
                    HttpURLConnection conn = open(query.isEmpty() ? url : url + (url.contains("?") ? "&" : "?") + query);
                    postResponse(callBack, readResponse(conn));
                } catch (Exception e) {
                    postError(callBack, e.toString());
                }
            }
        }).start();
    }

    @Override
    public void asyncPost(@NonNull final String url, @NonNull final Map<String, String> params, @NonNull final Callback callBack) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection conn = open(url);
                    conn.setRequestMethod("POST");
                    conn.setDoOutput(true);
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    try (OutputStream os = conn.getOutputStream()) {
                        os.write(buildQuery(params).getBytes("UTF-8"));
                    }
                    postResponse(callBack, readResponse(conn));
                } catch (Exception e) {
                    postError(callBack, e.toString());
                }
            }
        }).start();
    }

    @Override
    public void download(@NonNull final String url, @NonNull final String path, @NonNull final String fileName, @NonNull final FileCallback callback) {
        final boolean[] canceled = new boolean[1];
        mCanceled = canceled;
        post(new Runnable() {
            @Override
            public void run() {
                callback.onBefore();
            }
        });
        new Thread(new Runnable() {
            @Override
            public void run() {
                final File file = new File(path, fileName);
                File tmp = new File(path, fileName + ".tmp");
                try {
                    HttpURLConnection conn = open(url);
                    if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                        throw new IOException("HTTP " + conn.getResponseCode());
                    }
                    final long total = conn.getContentLengthLong();
                    new File(path).mkdirs();
                    long done = 0;
                    int lastPercent = -1;
                    try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(tmp)) {
                        byte[] buffer = new byte[8192];
                        int len;
                        while ((len = in.read(buffer)) != -1) {
                            if (canceled[0]) {
                                throw new IOException("download canceled");
                            }
                            out.write(buffer, 0, len);
                            done += len;
                            final int percent = total > 0 ? (int) (done * 100 / total) : 0;
                            if (percent != lastPercent) {
                                lastPercent = percent;
                                post(new Runnable() {
                                    @Override
                                    public void run() {
                                        callback.onProgress(percent, total);
                                    }
                                });
                            }
                        }
                    }
                    if (total > 0 && done != total) {
                        throw new IOException("incomplete download " + done + "/" + total);
                    }
                    if (!tmp.renameTo(file)) {
                        throw new IOException("rename failed: " + file);
                    }
                    post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResponse(file);
                        }
                    });
                } catch (final Exception e) {
                    tmp.delete();
                    post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError(e.getMessage());
                        }
                    });
                } finally {
                    if (mCanceled == canceled) {
                        mCanceled = null;
                    }
                }
            }
        }).start();
    }

    @Override
    public void cancelDownload() {
        boolean[] canceled = mCanceled;
        if (canceled != null) {
            canceled[0] = true;
        }
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    private static HttpURLConnection open(String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(TIME_OUT);
        conn.setReadTimeout(TIME_OUT);
        return conn;
    }

    private static String buildQuery(Map<String, String> params) throws IOException {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (sb.length() > 0) sb.append('&');
            sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
        }
        return sb.toString();
    }

    private static String readResponse(HttpURLConnection conn) throws IOException {
        int code = conn.getResponseCode();
        if (code != HttpURLConnection.HTTP_OK) {
            throw new IOException("HTTP " + code);
        }
        try (InputStream in = conn.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toString("UTF-8");
        }
    }

    private static void postResponse(final Callback callBack, final String result) {
        post(new Runnable() {
            @Override
            public void run() {
                callBack.onResponse(result);
            }
        });
    }

    private static void postError(final Callback callBack, final String error) {
        post(new Runnable() {
            @Override
            public void run() {
                callBack.onError(error);
            }
        });
    }
}
