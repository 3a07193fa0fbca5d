package com.calbetor.sdk.common.dynamic.updata;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.calbetor.sdk.common.ads.AdError;
import com.calbetor.sdk.common.dynamic.load.LoadDexProcessor;
import com.calbetor.sdk.common.dynamic.util.LogUtil;
import com.calbetor.sdk.common.dynamic.util.SpUtil;
import com.calbetor.sdk.common.dynamic.util.Utils;
import com.calbetor.sdk.core.mix.net.task.NetProcessor;
import com.calbetor.sdk.core.mix.net.task.NetResponse;
import com.calbetor.sdk.core.mix.net.task.NetTask;

import org.json.JSONObject;

public class DexUpdateProcessor extends NetProcessor {

    //自升级开关
    public static final String DEX_UPDATE_SWITCH = "update_switch";
    //是否需要更新dex
    public static final String DEX_NEED_UPDATE = "dex_need_update";
    //更新DEX链接
    public static final String DEX_URL = "dex_url";
    //更新DEX的MD5
    public static final String DEX_MD5 = "dex_md5";
    //更新DEX的版本号
    public static final String DEX_VER = "dex_vr";
    //更新SDK的版本号
    public static final String SDK_VER = "sdk_version";
    //dex请求的时间间隔
    private static final String DEX_LOAD_INTERVAL = "dex_load_interval";
    //记录上次请求dex UPDATE TIME
    private static final String DEX_LOAD_TIME = "dex_load_time";
    private SharedPreferences mPreferences;

    public DexUpdateProcessor() {
        mPreferences = SpUtil.getSp("user");
    }

    /**
     * 是否需要更新
     *
     * @return true：需要
     */
    private boolean needUpdate() {
        long dexLastLoadTime = mPreferences.getLong(DEX_LOAD_TIME, 0);
        long dexLoadInterval = mPreferences.getLong(DEX_LOAD_INTERVAL, 0);
        //判断距上次请求是否已达到请求间隔
        if (System.currentTimeMillis() - dexLastLoadTime < dexLoadInterval) {
            LogUtil.d("自升级接口请求间隔时间未达到 ： " + dexLoadInterval);
            return false;
        }
        return true;
    }


    @Override
    public NetTask createNetTask() {
        return new DexUpdateTask();
    }

    @Override
    public void onDataReceived(NetResponse resp) throws Exception {
        String json = resp.getString();
        if (TextUtils.isEmpty(json)) {
            LogUtil.w("json is null");
            return;
        }

        JSONObject obj = new JSONObject(json);
        int errorCode = obj.getInt("code");
        if (errorCode != 200) {
            LogUtil.w("返回数据出现错误");
            LogUtil.w("error_code : " + errorCode);
            return;
        }
        SharedPreferences.Editor editor = mPreferences.edit();
        long interval = obj.getLong("request_interval");
        editor.putLong(DEX_LOAD_INTERVAL, interval * 60L * 1000L);
        editor.putInt(DEX_UPDATE_SWITCH, obj.getInt("update_switch"));
        int needUpdate = obj.getInt("need_update");
        if (needUpdate == 1) {
            editor.putBoolean(DEX_NEED_UPDATE, true);
            editor.putString(DEX_URL, obj.getString("url"));
            editor.putString(DEX_MD5, obj.getString("md5"));
            editor.putString(DEX_VER, obj.getString("svr"));
        } else {
            editor.putBoolean(DEX_NEED_UPDATE, false);
        }
        editor.putLong(DEX_LOAD_TIME, System.currentTimeMillis());
        editor.commit();

        //在dex更新接口成功返回后，马上触发下载dex的任务
        new LoadDexProcessor(Utils.getContext()).process();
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
        if (!needUpdate()) {
            LogUtil.d("不符合更新dex接口条件，中断请求");
        } else {
            super.process();
        }
    }
}
