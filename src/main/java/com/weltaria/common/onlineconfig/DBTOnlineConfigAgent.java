package com.weltaria.common.onlineconfig;

import android.content.Context;
import android.content.SharedPreferences;

import com.weltaria.common.UserApp;
import com.weltaria.common.utils.DBTLogger;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;

/**
 * 在线参数：启动后从在线参数服务器取本应用的参数表并缓存，取值时读缓存，没有时为空串。
 */
public class DBTOnlineConfigAgent {
    private static final String TAG = "DBT-OnlineConfigAgent";
    private static final String CONFIG_URL = "http://onlinecfg.example:6600/onlineconfig/";
    private static final String SP_NAME = "DBT_ONLINE_CONFIG";

    /** 已开始更新的应用（一个进程一个） */
    private static Context updatedContext = null;

    private static SharedPreferences getSp(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 在后台更新在线参数，每个应用一次
     */
    public static synchronized void updateOnlineConfig(final Context context) {
        final Context appContext = context.getApplicationContext();
        if (updatedContext == appContext) {
            return;
        }
        updatedContext = appContext;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String json = get(CONFIG_URL + appContext.getPackageName() + ".json");
                    JSONObject params = new JSONObject(json);
                    SharedPreferences.Editor editor = getSp(appContext).edit().clear();
                    Iterator<String> keys = params.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        editor.putString(key, params.optString(key));
                    }
                    editor.commit();
                    DBTLogger.LogD(TAG, "在线参数更新成功:" + params.length());
                } catch (Exception e) {
                    DBTLogger.LogD(TAG, "在线参数更新失败，使用缓存:" + e);
                }
            }
        }, TAG).start();
    }

    private static String get(String url) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(10000);
        try {
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new Exception("HTTP " + conn.getResponseCode());
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            conn.disconnect();
        }
    }

    /**
     * @return 在线参数的值，没有时为空串
     */
    public static String getConfigParams(String key) {
        Context context = UserApp.curApp();
        updateOnlineConfig(context);
        return getSp(context).getString(key, "");
    }
}
