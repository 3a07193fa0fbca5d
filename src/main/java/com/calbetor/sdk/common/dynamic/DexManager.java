package com.calbetor.sdk.common.dynamic;

import android.content.Context;

import com.calbetor.sdk.common.dynamic.updata.DexUpdateProcessor;
import com.calbetor.sdk.common.dynamic.util.FileUtil;
import com.calbetor.sdk.common.dynamic.util.LogUtil;
import com.calbetor.sdk.common.dynamic.util.SpUtil;
import com.calbetor.sdk.common.dynamic.util.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;

import dalvik.system.DexClassLoader;

/**
 * 自升级 dex 的校验与加载。dex 在 getDir("dex") 下，下载中的临时文件在缓存目录 dex 下；
 * 文件的 MD5 与 SP "user" 的 dex_md5 相同才算有效。
 */
public final class DexManager {

    public static final String DEX_FILE_NAME = "/calbetor_sdk.dex";
    public static final String TEMP_DEX_FILE_NAME = "calbetor_sdk_temp.dex";

    private static DexManager instance;

    private DexManager() {
    }

    public static synchronized DexManager getInstance() {
        if (instance == null) {
            instance = new DexManager();
        }
        return instance;
    }

    private File getDexFile() {
        return new File(Utils.getContext().getDir("dex", Context.MODE_PRIVATE), DEX_FILE_NAME);
    }

    public boolean checkFile(File file) {
        String md5 = SpUtil.getString("user", DexUpdateProcessor.DEX_MD5);
        return md5 != null && md5.equalsIgnoreCase(md5(file));
    }

    public boolean isDexCurrent() {
        File file = getDexFile();
        return file.exists() && checkFile(file);
    }

    public boolean isTempFileCurrent() {
        File file = new File(FileUtil.getDexCacheDir(), TEMP_DEX_FILE_NAME);
        return file.exists() && checkFile(file);
    }

    /**
     * 用新的 dex 建类加载器。JVM 上不能加载 dex，只记下失败
     */
    public void loadDexLoader() {
        File file = getDexFile();
        if (!file.exists()) {
            return;
        }
        try {
            Context context = Utils.getContext();
            new DexClassLoader(file.getAbsolutePath(),
                    context.getDir("dex_opt", Context.MODE_PRIVATE).getAbsolutePath(), null, context.getClassLoader());
            LogUtil.i("dex loaded: " + file.getAbsolutePath());
        } catch (Throwable e) {
            LogUtil.e("dex load failed: " + e);
        }
    }

    private static String md5(File file) {
        InputStream in = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            byte[] buf = new byte[8192];
            int len;
            while ((len = in.read(buf)) > 0) {
                digest.update(buf, 0, len);
            }
            return String.format("%032x", new BigInteger(1, digest.digest()));
        } catch (Exception e) {
            LogUtil.e(e.toString());
            return "";
        } finally {
            FileUtil.close(in);
        }
    }
}
