package com.calbetor.sdk.common.dynamic.load;

import android.content.Context;
import android.content.SharedPreferences;

import com.calbetor.sdk.common.ads.AdError;
import com.calbetor.sdk.common.dynamic.DexManager;
import com.calbetor.sdk.common.dynamic.SDKConfig;
import com.calbetor.sdk.common.dynamic.updata.DexUpdateProcessor;
import com.calbetor.sdk.common.dynamic.util.FileUtil;
import com.calbetor.sdk.common.dynamic.util.LogUtil;
import com.calbetor.sdk.common.dynamic.util.SpUtil;
import com.calbetor.sdk.common.dynamic.util.Utils;
import com.calbetor.sdk.core.mix.net.task.NetProcessor;
import com.calbetor.sdk.core.mix.net.task.NetResponse;
import com.calbetor.sdk.core.mix.net.task.NetTask;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class LoadDexProcessor extends NetProcessor {
    public LoadDexProcessor(Context context) {

    }

    @Override
    public NetTask createNetTask() {
        return new DexDownloadTask();
    }

    @Override
    public void onDataReceived(NetResponse resp) throws Exception {
        LogUtil.d("开始 load  dex ");
        File destFile = getTempDexFile();
        if (destFile == null) {
            return;
        }
        InputStream bInputStream = null;
        OutputStream bOutputStream = null;
        try {
            bInputStream = new BufferedInputStream(resp.getInputStream());
            bOutputStream = new BufferedOutputStream(new FileOutputStream(destFile));
            byte[] buf = new byte[1024];
            int readLength;
            while ((readLength = bInputStream.read(buf)) > 0) {
                bOutputStream.write(buf, 0, readLength);
            }
        } finally {
            FileUtil.close(bInputStream, bOutputStream);
        }


        DexManager dexManager = DexManager.getInstance();

        if (dexManager.checkFile(destFile)) {
            LogUtil.d("load 完成dex文件");
            replaceDexFromTemp();
        } else {
            LogUtil.d("下载的dex文件和服务器返回的MD5不匹配，任务中断");
        }
    }

    /**
     * 将下载好的dex内容应用可执行dex文件
     */
    private void replaceDexFromTemp() {
        File srcFile = new File(FileUtil.getDexCacheDir(), DexManager.TEMP_DEX_FILE_NAME);
        if (!srcFile.exists()) {
            LogUtil.w("dex临时文件不存在,任务中断");
            return;
        }
        File destFile = new File(Utils.getContext().getDir("dex", Context.MODE_PRIVATE).getAbsolutePath() + DexManager.DEX_FILE_NAME);
        if (destFile.exists() && !destFile.delete()) {
            LogUtil.w("旧的dex文件无法被删除,任务中断");
            return;
        }

        InputStream bInputStream = null;
        OutputStream bOutputStream = null;
        try {
            bInputStream = new BufferedInputStream(new FileInputStream(srcFile));
            bOutputStream = new BufferedOutputStream(new FileOutputStream(destFile));
            byte[] buf = new byte[1024];
            int readLength;
            while ((readLength = bInputStream.read(buf)) > 0) {
                bOutputStream.write(buf, 0, readLength);
            }
            bOutputStream.flush();
            if (!DexManager.getInstance().isDexCurrent()) {
                LogUtil.w("dex文件处于异常状态,任务中断");
                return;
            }
            //-----------到这步为止，已经将新版本的dex更新好
            SharedPreferences sp = SpUtil.getSp("user");
            String dexVer = sp.getString(DexUpdateProcessor.DEX_VER, SDKConfig.SDK_VERSION_NAME);
            LogUtil.i("当前dex升级后版本号 : " + dexVer);
            sp.edit()
                    .putString(DexUpdateProcessor.SDK_VER, dexVer)
                    .putBoolean(DexUpdateProcessor.DEX_NEED_UPDATE, false)
                    .commit();
            SpUtil.setInt("user", DexUpdateProcessor.DEX_UPDATE_SWITCH, 1);
            DexManager.getInstance().loadDexLoader();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            FileUtil.close(bInputStream, bOutputStream);
        }

    }

    /**
     * 在缓存目录创建临时存放dex的文件
     */
    private File getTempDexFile() throws IOException {
        String path = Utils.getContext().getCacheDir().getAbsolutePath() + File.separator + "dex" + File.separator;
        String name = path + DexManager.TEMP_DEX_FILE_NAME;
        File filePath = new File(path);
        if (!filePath.exists() || !filePath.isDirectory()) {
            if (!filePath.mkdirs()) {
                LogUtil.w("为自升级dex包创建目录时失败，中断任务");
                return null;
            }
        }
        File destFile = new File(name);
        if (!destFile.exists()) {
            if (!destFile.createNewFile()) {
                LogUtil.w("为dex包创建文件对象时失败，中断任务");
                return null;
            }
        }
        return destFile;
    }

    @Override
    public void onErrorReceived(AdError error) {
        LogUtil.e("----- onErrorReceived -----");
        LogUtil.e("----- eroCode : " + error.getErrorCode());
        LogUtil.e("----- eroMsg : " + error.getErrorMsg());
    }

    @Override
    public void onNetworkError() {
        LogUtil.e("----- onNetworkError -----");
    }

    @Override
    public void process() {

        SharedPreferences sp = SpUtil.getSp("user");
        LogUtil.d("准备开始load dex文件");

        if (!sp.getBoolean(DexUpdateProcessor.DEX_NEED_UPDATE, false)) {
            LogUtil.d("自升级开关 关闭");
            return;
        }
        if (!DexManager.getInstance().isDexCurrent()) {
            LogUtil.d("开始检测temp是否有dex文件");
            if (DexManager.getInstance().isTempFileCurrent()) {
                replaceDexFromTemp();
            } else {
                LogUtil.d("准备下载");
                super.process();
            }
        } else {
            LogUtil.d("dex文件处于正常状态");
        }
    }
}
