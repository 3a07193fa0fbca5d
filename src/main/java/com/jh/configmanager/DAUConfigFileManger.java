/*
 * Supplies the ad-unit configuration JSON, either bundled in the app's assets or cached in its
 * files directory. The asset is chosen by the OS country code, falling back to the OTHER file and
 * then the CN file. Asset text is decrypted when it holds no "appId" and is memoized in the single
 * shared instance. getConfigContant decides between the asset text and the cached file, while
 * modifyNetConfig replaces the cached file through a temp file and keeps the previous one as a
 * backup.
 */
package com.jh.configmanager;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.google.gson.Gson;
import com.jh.sdk.DAUAdzManager;
import com.jh.utils.DAULogger;
import com.weltaria.common.BaseActivityHelper;
import com.weltaria.common.UserApp;
import com.weltaria.common.utils.AESCrypt;

import gson.config.bean.local.AdzConfig;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;

@Keep
public class DAUConfigFileManger {
    public static final String ADZ_CONFIG_FILE = "AdzConfig.json";
    public static final String ADZ_CONFIG_FILE_CN = "AdzConfig_CN.json";
    public static final String ADZ_CONFIG_FILE_OTHER = "AdzConfig_OTHER.json";
    /**
     * Prefix for country assets: country "us" gives "AdzConfig_US.json" in readAssest.
     */
    public static final String ADZ_CONFIG = "AdzConfig_";
    public static final String ADZ_CONFIG_FILE_TEMP = "AdzConfigtemp.json";
    public static final String ADZ_CONFIG_FILE_BK = "AdzConfigbk.json";
    public static final String JSON_NAME = ".json";
    /**
     * Set by the first getConfigContant call at a launch count of 1 or less, so only that call is
     * forced to the assets; later calls in the same process read the cache file.
     */
    private boolean firstLuncherAssest = false;

    private static final String ADZ_CONFIG_FILE_MD5KEY = "ADZ_CONFIG_FILE_MD5";

    /**
     * Key passed to AESCrypt.decrypt in getDecryptConfig.
     */
    private static String API_KEY = "dobestadssdatseb";
    /**
     * Decrypted asset text. readAssest returns it without reading assets while it is non-empty, so
     * an empty result is retried on the next call.
     */
    private String mAssetsData;
    private static DAUConfigFileManger instance = null;

    private DAUConfigFileManger(){

    }

    /**
     * Streams the asset into fileCache in 1024-byte chunks. An IOException, including a missing
     * asset, is logged and gives false, and the finally block closes both streams whichever way
     * the method exits.
     */
    private boolean copyAssets(Context context, String fileAsset, File fileCache) {
        AssetManager assetManager = context.getAssets();
        InputStream in = null;
        OutputStream out = null;
        try {
            in = assetManager.open(fileAsset);
            out = new FileOutputStream(fileCache);
            byte[] buf = new byte[1024];
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
            in.close();
            out.flush();
            out.close();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            DAULogger.LogDForConfig(String.format("%s:Copy失败",fileAsset));
            return false;
        } finally {
            closeQuietly(in);
            closeQuietly(out);
        }
    }

    /**
     *  获取初始的默认的appid：优先取已设置的appId，否则从内置配置中读取
     * */
    public static String getAdzConfigAppId(Context context){
        DAULogger.LogDForConfig("getAdzConfigAppId DAUAdzManager.getInstance().appId :" + DAUAdzManager.getInstance().appId);
        if (!TextUtils.isEmpty(DAUAdzManager.getInstance().appId)){
            return DAUAdzManager.getInstance().appId;
        }

        String fileName = getInstance().readAssest(context);

        if (TextUtils.isEmpty(fileName)){
            return "";
        }

        // Yields null when the asset has no appId or cannot be parsed, but "" when no asset text
        // was found at all.
        return getInstance().getAppid(fileName);
    }

    /**
     * Parses with Gson into AdzConfig and swallows a parse exception after logging it. Returns
     * null for null or empty input, failed parsing, or an empty appId.
     */
    private String getAppid(String confString){
        AdzConfig sConfigBean = null;
        if (null != confString && confString.length() != 0) {
            Gson gson = new Gson();
            try{
                sConfigBean = gson.fromJson(confString, AdzConfig.class);
            } catch (Exception e){
                DAULogger.LogDForConfig("Exception e : " + confString);
            }
            if (null != sConfigBean && !TextUtils.isEmpty(sConfigBean.getAppId())) {
                DAULogger.LogDForConfig("getAppid appid : " + sConfigBean.getAppId());
                return sConfigBean.getAppId();
            }
        }
        return null;
    }

    private String getCountryAsset(Context context,String fileName) {
        StringBuilder builder = new StringBuilder();
        BufferedReader bf = null;
        try {
            AssetManager assetManager = context.getAssets();
            // A missing asset throws IOException, which is logged and leaves the builder empty, so
            // "" comes back and readAssest moves on to the next file. Lines are joined without
            // separators.
            bf = new BufferedReader(new InputStreamReader(assetManager.open(fileName)));
            String line;
            while ((line = bf.readLine()) != null) {
                builder.append(line);
            }
        } catch (IOException e) {
            DAULogger.LogDForConfig(String.format("%s:getCountryAsset失败",fileName));
        } finally {
            closeQuietly(bf);
        }
        return builder.toString();
    }

    private boolean hasCountry(String data){
        if (data == null){
            return false;
        }

        boolean find = false;
        // A plain substring test: "country" anywhere in the text counts, not only as a key.
        if (data.contains("country")){
            find = true;
        }
        return find;
    }

    /**
     * Lazily creates the single instance whose asset cache and first-launch flag all callers
     * share, including the static getAdzConfigAppId.
     */
    public static DAUConfigFileManger getInstance() {
        if (null == instance) { // 双重判断，减少同步锁开销
            synchronized (DAUConfigFileManger.class) {
                if (null == instance) {
                    instance = new DAUConfigFileManger();
                }
            }
        }

        return instance;
    }

    private String readAssest(Context context){
        DAULogger.LogDForConfig(" readAssest mAssetsData != null ? : " + (mAssetsData != null));

        if (!TextUtils.isEmpty(mAssetsData)){
            return mAssetsData;
        }
        String data = "";
        String country = UserApp.getOsCountryCode(context);
        DAULogger.LogDForConfig("readAssest country :" + country);
        String cp = "";
        String fileName = "";
        if (!TextUtils.isEmpty(country)){
            fileName = ADZ_CONFIG + country.toUpperCase() + JSON_NAME;
            data = getCountryAsset(context,fileName);
            cp = fileName;
        }

        if (TextUtils.isEmpty(data)){
            DAULogger.LogDForConfig("readAssest OTHER :");
            // 找不到国家配置就默认读 OTHER 文件
            data = getCountryAsset(context,DAUConfigFileManger.ADZ_CONFIG_FILE_OTHER);
            fileName = DAUConfigFileManger.ADZ_CONFIG_FILE_OTHER;
            cp = fileName;
        }
        // CN is the last fallback; if it is empty too, data stays "" and only a log line marks the
        // failure.
        if (TextUtils.isEmpty(data)){
            DAULogger.LogDForConfig("readAssest CN :");
            data = getCountryAsset(context,DAUConfigFileManger.ADZ_CONFIG_FILE_CN);
            cp = DAUConfigFileManger.ADZ_CONFIG_FILE_CN;
        }
        if (TextUtils.isEmpty(data)){
            DAULogger.LogDForConfig("readAssest 失败 :");
        }
        // The raw asset is copied to AdzConfig.json only when that file is absent, so a config
        // already written there by modifyNetConfig is not replaced here.
        File cache = new File(context.getFilesDir(), DAUConfigFileManger.ADZ_CONFIG_FILE);
        if (!cache.exists()){
            copyAssets(context, cp, cache);
        }
        // Decrypting before memoizing means callers always receive the decrypted form.
        data = getDecryptConfig(data);
        mAssetsData = data;
        return data;
    }

    /**
     * Reads the file as UTF-8, trims each line and joins the lines; any exception, including a
     * missing file, is printed and gives null.
     */
    private String readConfigContant(File f) {
        InputStreamReader read = null;
        try {
            //读取文件
            String encoding = "UTF-8";
            read = new InputStreamReader(new FileInputStream(f), encoding);//考虑到编码格式
            BufferedReader bufferedReader = new BufferedReader(read);
            String lineTxt;
            StringBuffer sb = new StringBuffer();
            while ((lineTxt = bufferedReader.readLine()) != null) {
                sb.append(lineTxt.trim().replaceAll("\r|\n", ""));
            }
            read.close();

            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeQuietly(read);
        }

        return null;
    }

    /**
     * 获取Config 和缓存文件
     *
     * @param context
     * @return
     */
    public String getConfigContant(Context context) {
        String assestData = readAssest(context);
        int luncherCount = BaseActivityHelper.getUserLauncherCount();
        DAULogger.LogDForConfig("getConfigContant luncherCount :" + luncherCount);
        // Example: a launch count of 1 on the first call returns the asset text and sets the flag;
        // the next call in the same process goes on to the cache file.
        if (luncherCount <= 1 && !firstLuncherAssest){ // 需要在首次安装和覆盖安装只取assest
            DAULogger.LogDForConfig("readAssestConfig 版本升级 :");
            firstLuncherAssest = true;
            return assestData;
        }
        File file = new File(context.getFilesDir(), ADZ_CONFIG_FILE);
        String data = readConfigContant(file);
        data = getDecryptConfig(data);
        String aAppId = getAppid(assestData);
        String cAppId = getAppid(data);
        // A cache whose appId differs from the asset's, including a null on only one side, loses
        // to the asset text; two nulls compare equal and pass.
        if (!TextUtils.equals(aAppId, cAppId)){
            return assestData;
        }
        if (!hasCountry(data)){
            return assestData;
        }

        return data;
    }

    /**
     * Text containing "appId" is taken as plain JSON and returned as is. Anything else goes
     * through AESCrypt.decrypt, and if that throws, the input is returned unchanged. Null or empty
     * input is returned untouched.
     */
    public String getDecryptConfig(String config) {
        if (!TextUtils.isEmpty(config)) {
            if (!config.contains("appId")) {
                try {
                        config = AESCrypt.decrypt(config, API_KEY, null);
                } catch (Exception e) {
                    DAULogger.LogDForConfig("getDecryptConfig e : " + e.getMessage());
                    e.printStackTrace();
                }
            }
        }
        return config;
    }

    /**
     * 把联网的广告位配置信息写入本地缓存文件
     *
     * @param config 配置信息
     * @return
     */
    public boolean modifyNetConfig(Context context, String config) {

        File nfile = new File(context.getFilesDir(), ADZ_CONFIG_FILE);
        File bkfile = new File(context.getFilesDir(), ADZ_CONFIG_FILE_TEMP);
        // Writing to the temp file first leaves AdzConfig.json intact when the write fails; on
        // success the current file is renamed to the backup name and the temp file takes its
        // place.
        boolean ok = writeConfigContant(context, bkfile, config);

        if (ok) {
            File bkFile = new File(context.getFilesDir(), ADZ_CONFIG_FILE_BK);
            nfile.renameTo(bkFile);
            bkfile.renameTo(nfile);
            return true;
        } else {
            DAULogger.LogE("写入失败");
        }

        return false;
    }

    /**
     * A null config returns true without touching the file. Otherwise f is overwritten with the
     * text plus a trailing newline, and an IOException gives false.
     */
    public boolean writeConfigContant(Context context, File f, String config) {
        if (config == null) {
            return true;
        }
        BufferedWriter buffw = null;
        try {
            // Overwrite mode: any content left in the temp file by an earlier update is replaced.
            buffw = new BufferedWriter(new FileWriter(f, false));// 指定false覆盖原有文件内容
            buffw.write(config);
            buffw.newLine();
            buffw.flush();// 刷新缓冲
            buffw.close();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            closeQuietly(buffw);
        }

        return false;
    }

    /**
     * A null-safe close that prints an IOException rather than throwing it, so it can run in
     * finally after a stream was already closed.
     */
    private static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
