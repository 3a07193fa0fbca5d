package com.calbetor.sdk.core.inner.base.core.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

import com.calbetor.sdk.common.dynamic.util.FileUtil;
import com.calbetor.sdk.common.dynamic.util.LogUtil;
import com.calbetor.sdk.common.dynamic.util.Utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 图片加载：内存缓存、磁盘缓存（cacheDir/jm_image，以地址的 md5 为文件名），再从网络取。
 * 回调在主线程，失败时 bitmap 与 data 为空；data 为原始字节（GIF 由调用方播放）。
 */
public class ImageLoader {

    public interface ImageLoadListener {
        void onImageLoaded(Bitmap bitmap, byte[] data, String url, String key);
    }

    private static ImageLoader instance;
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3);

    private final File cacheDir;
    private final LruCache<String, byte[]> memory = new LruCache<String, byte[]>(8 * 1024 * 1024) {
        @Override
        protected int sizeOf(String key, byte[] value) {
            return value.length;
        }
    };

    private ImageLoader(Context context) {
        cacheDir = new File(context.getApplicationContext().getCacheDir(), "jm_image");
    }

    public static synchronized ImageLoader getInstance(Context context) {
        if (instance == null) {
            instance = new ImageLoader(context);
        }
        return instance;
    }

    public static ImageLoader with(Context context) {
        return getInstance(context);
    }

    public void load(final String url, final ImageLoadListener listener) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                final String key = key(url);
                final byte[] data = loadBytes(url, key);
                if (listener == null) {
                    return;
                }
                final Bitmap bitmap = data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
                Utils.getUiHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onImageLoaded(bitmap, bitmap == null ? null : data, url, key);
                    }
                });
            }
        });
    }

    /**
     * 只下载进缓存
     */
    public void preload(String url, ImageLoadListener listener) {
        load(url, listener);
    }

    /**
     * 同步加载，须在工作线程调用
     */
    public Bitmap loadBitmap(String url) {
        byte[] data = loadBytes(url, key(url));
        return data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
    }

    byte[] loadBytes(String url, String key) {
        if (url == null || url.length() == 0) {
            return null;
        }
        byte[] data = memory.get(key);
        if (data != null) {
            return data;
        }
        File file = new File(cacheDir, key);
        try {
            if (file.isFile()) {
                data = Files.readAllBytes(file.toPath());
            } else {
                data = download(url);
                if (data != null) {
                    cacheDir.mkdirs();
                    try (FileOutputStream out = new FileOutputStream(file)) {
                        out.write(data);
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.e("image " + url + " " + e);
            return null;
        }
        if (data != null) {
            memory.put(key, data);
        }
        return data;
    }

    static byte[] download(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(15000);
        InputStream in = null;
        try {
            if (connection.getResponseCode() != 200) {
                LogUtil.w("image " + url + " " + connection.getResponseCode());
                return null;
            }
            in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        } finally {
            FileUtil.close(in);
            connection.disconnect();
        }
    }

    static String key(String url) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(String.valueOf(url).getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return String.valueOf(String.valueOf(url).hashCode());
        }
    }
}
