package com.calbetor.sdk.core.inner.sdk.util;

import android.content.Context;

import java.io.File;
import java.math.BigInteger;
import java.security.MessageDigest;

/**
 * 视频素材的本地缓存：每个视频地址对应缓存目录 jm_video 下的一个文件，文件名为地址的 MD5
 */
public final class VideoFileUtil {

    public static File getFile(Context context, String url) {
        File dir = new File(context.getCacheDir(), "jm_video");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, md5(url) + ".mp4");
    }

    public static boolean isCached(Context context, String url) {
        File file = getFile(context, url);
        return file.exists() && file.length() > 0;
    }

    static String md5(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(String.valueOf(text).getBytes("UTF-8"));
            return String.format("%032x", new BigInteger(1, bytes));
        } catch (Exception e) {
            return String.valueOf(String.valueOf(text).hashCode());
        }
    }
}
