package com.calbetor.sdk.common.dynamic.util;

import java.io.Closeable;
import java.io.File;

public class FileUtil {

    public static void close(Closeable... closeables) {
        for (Closeable c : closeables) {
            if (c != null) {
                try {
                    c.close();
                } catch (Exception e) {
                    LogUtil.e(e.toString());
                }
            }
        }
    }

    /**
     * dex 下载的缓存目录
     */
    public static String getDexCacheDir() {
        return Utils.getContext().getCacheDir().getAbsolutePath() + File.separator + "dex";
    }
}
