/*
 * Fetches the ad configuration from a server and applies the answer. The constructor gathers app
 * and device parameters once into mParamsHashMap; each request copies them and adds the current
 * appId. getURL then builds a query where cfgVer stays readable and all other pairs are joined and
 * passed through EncryptUtil.DBT_EasyEncrypt into ENCODE_DATA. ReqRotaConfig repeats startReqCfg
 * on a single background thread, and a failed request made while the device is online falls back
 * to a second host. Responses from either host go through onSuccessData, which saves the country,
 * may switch appId and re-request, and hands accepted configs to DAUConfigFileManger before
 * notifying the ConfigChangeListener.
 */
package com.jh.configmanager;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.jh.sdk.DAUAdzManager;
import com.jh.utils.ClassUtil;
import com.jh.utils.DAULogger;
import com.jh.utils.EncodeUtil;
import com.weltaria.common.UserApp;
import com.weltaria.common.managers.DBTClient;
import com.weltaria.common.managers.FirePerformanceManager;
import com.weltaria.common.net.NetUtil;
import com.weltaria.common.utils.EncryptUtil;

import gson.config.bean.local.AdzConfig;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class DAUNetConfig {
    public static String API_VER = "4.0";//api版本号

    public final static String key_adzId = "adzId"; //广告位ID
    public final static String key_appVer = "appVer"; //版本号ＩＤ
    public final static String key_devType = "devType"; //设备类型 1 表示安卓
    public final static String key_osVer = "osVer"; //正在运行的操作系统的版本
    public final static String key_sdkVer = "sdkVer";
    private static final String KEY_FIRST_LOAD = "key_first_load";//是否首次加载
    public final static String key_chnl = "chnl";//渠道号
    public final static String key_ENCODE_DATA = "ENCODE_DATA";  //加密字段

    public final static String key_appId = "appId"; //应用ID
    public final static String key_pkg = "pkg"; //包名
    public final static String key_cfgVer = "cfgVer"; //配置版本号
    public final static String key_constantVer = "constantVer"; //静态配置版本号
    public final static String key_deviceModel = "deviceModel"; //机型
    public final static String key_country = "country"; //国家
    private final static String KEY_COUNTRY = "key_country";
    public final static String key_apiVer = "apiVer"; //api版本号

    /**
     * Host used only after a failed main request; it is kept encoded, passed through
     * EncodeUtil.getBase64Decode before use, and URL_CFG is appended to it.
     */
    private static final String BACKUP_URL_ROOT = "=8CcwF2L2JXZTdmZDNHZB9yM0QDO602bj5ycllGdpxWY1FXducmZjNHZh9yL6MHc0RHa";
    /**
     * Volley's DefaultRetryPolicy grows the timeout by timeout times the multiplier, so a
     * multiplier of 0 keeps every attempt at 2000 ms, and one request makes up to 21 attempts (1
     * plus 20 retries) before its error listener runs.
     */
    private static final int ReqTimeOut = 2000;
    private static final int ReqRetryMax = 20;
    private static final int ReqRetryBackoffMult = 0;


    //获取配置的url
    private static final String URL_CFG = "getAdzCfg.do";
    private static final String URL_ROOT =
            "==wLwBXYvYnclN1ZmN0ckF0LuNmL55WYtJXZoR3bn9GducmZjNHZh9yL6MHc0RHa";

    /**
     * Sent as the readable cfgVer parameter; starts at "0", and getURL replaces it with
     * DAUAdzManager's cfgVer whenever that is non-empty, so the last non-empty value is kept.
     */
    private String CFGVER = "0";
    private RequestQueue requestQueue;
    private Gson gson = null;
    private Context ctx;

    private ConfigChangeListener mConfigChangeListener;

    /**
     * Shared base parameters filled by getBaseParams; after construction only the country entry
     * changes, through putCountryParam. appId is added to a per-request copy instead, so a changed
     * appId is picked up by the next request.
     */
    HashMap<String, Object> mParamsHashMap = new HashMap<String, Object>();

    public DAUNetConfig(Context context, RequestQueue requestQueue) {
        gson = new Gson();
        this.ctx = context;
        this.requestQueue = requestQueue;
        getBaseParams(ctx);
    }

    private String getBackupRootUrl() {
        String backup_rootUrl = EncodeUtil.getBase64Decode(BACKUP_URL_ROOT);
        DAULogger.LogDByDebug("getBackupRootUrl backup_rootUrl : " + backup_rootUrl);
        return backup_rootUrl;
    }

    /**
     * 获取并保存通用参数
     * pkg 包名   appVer 版本号   chnl 渠道号   devType 设备类型   osVer 系统版本
     * sdkVer   deviceModel 机型   constantVer 静态配置版本号
     * apiVer 当前api版本号   country 国家
     */
    private void getBaseParams(Context ctx) {
        mParamsHashMap.put(key_pkg, UserApp.getAppPkgName(ctx));
        mParamsHashMap.put(key_appVer, UserApp.getVersionName(ctx));
        mParamsHashMap.put(key_chnl, UserApp.getAppChannelStatic());
        // devType, sdkVer and constantVer are stored as numbers, so getURL appends them as written
        // (for example 6.38) instead of URL-encoding them as it does with String values.
        mParamsHashMap.put(key_devType, 1);
        mParamsHashMap.put(key_osVer, Build.VERSION.RELEASE);
        mParamsHashMap.put(key_sdkVer, 1.1);
        mParamsHashMap.put(key_deviceModel, ClassUtil.toURLEncoded(UserApp.getMode()));
        mParamsHashMap.put(key_constantVer, 6.38);
        mParamsHashMap.put(key_apiVer, API_VER);
        // The country is read from shared preferences, so a value saved by an earlier run's
        // response is sent from the first request on.
        putCountryParam();
    }


    /**
     * 获取配置的url
     */
    private String getRootUrl() {
        String rootUrl_old = EncodeUtil.getBase64Decode(URL_ROOT);
        return rootUrl_old;
    }

    /**
     * 服务器返回的appId与当前不同时，改用新的appId重新请求配置
     */
    private boolean needFixAppId(String netAppId) {
        DAULogger.LogDForConfig("needFixAppId appId : " + DAUAdzManager.getInstance().appId);
        DAULogger.LogDForConfig("needFixAppId netAppId : " + netAppId);
        boolean needfixAppid = false;

        // On a mismatch the new appId is written to the shared DAUAdzManager and a new request is
        // started before true is returned, so the caller drops the current response instead of
        // applying a config meant for the old appId.
        if (!TextUtils.equals(DAUAdzManager.getInstance().appId, netAppId)) {
            DAUAdzManager.getInstance().appId = netAppId;
            needfixAppid = true;
            startReqCfg();  //用新的appid 去获取配置
        }
        return needfixAppid;
    }

    /**
     * Shared by the main and backup listeners. The response is decrypted before parsing; a parse
     * failure leaves jsonBean null and the response is ignored. A bean is used only if code, appId
     * and cfgVer are all non-empty.
     */
    private void onSuccessData(String response) {
        String decryptConfig = DAUConfigFileManger.getInstance().getDecryptConfig(response);

        AdzConfig jsonBean;
        try {
            jsonBean = gson.fromJson(decryptConfig, AdzConfig.class);
        } catch (Exception e) {
            jsonBean = null;
            DAULogger.LogDForConfig("Exception e : " + decryptConfig);
        }

        if (jsonBean != null && !TextUtils.isEmpty(jsonBean.getCode()) && !TextUtils.isEmpty(jsonBean.getAppId()) && !TextUtils.isEmpty(jsonBean.getCfgVer())) {
            // A code ending in 0 or 1 with a country refreshes the stored country and the shared
            // parameter for the next request; for example, code "1" saves the country but applies
            // no config.
            if ((jsonBean.getCode().endsWith("0") || jsonBean.getCode().endsWith("1")) && !TextUtils.isEmpty(jsonBean.getCountry())) {  //字段有值
                DAULogger.LogDForConfig("配置请求成功 jsonBean.getCountry() : " + jsonBean.getCountry());
                UserApp.curApp().setSharePrefParamValue(KEY_COUNTRY, jsonBean.getCountry());

                putCountryParam();
            }

            if (jsonBean.getCode().endsWith("0")) {
                if (needFixAppId(jsonBean.getAppId())) {
                    return;
                }

                // The listener is told only when modifyNetConfig returns true.
                if (DAUConfigFileManger.getInstance().modifyNetConfig(ctx, decryptConfig)) {
                    if (mConfigChangeListener != null) {
                        mConfigChangeListener.onConfigChange();
                    }
                }
            }
        }
    }

    private void putCountryParam() {
        // A missing or empty saved value still puts the key with "", so the country pair is always
        // part of the request.
        String country = UserApp.curApp().getSharePrefParamValue(KEY_COUNTRY, null);
        if (TextUtils.isEmpty(country)) {
            mParamsHashMap.put(key_country, "");
        } else {
            mParamsHashMap.put(key_country, country);
        }
    }

    /**
     * Same request as startReqCfg but against the backup host. Its failure is only logged, so no
     * further fallback follows. Its success does not stop the dbt_ad_config trace or report the
     * launcher task complete.
     */
    private void startReqBackupCfg() {
        HashMap<String, Object> backHashMap = new HashMap<String, Object>();
        backHashMap.put(key_appId, DAUAdzManager.getInstance().appId);
        backHashMap.putAll(mParamsHashMap);

        String url = getURL(getBackupRootUrl() + URL_CFG, backHashMap);
        DAULogger.LogDByDebug("startReqBackupCfg url : " + url);
        DAULogger.LogDByDebug("startReqBackupCfg mParamsHashMap.get(key_country) : " + mParamsHashMap.get(key_country));
        Response.Listener<String> listener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                onSuccessData(response);
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                DAULogger.LogDByDebug("startReqBackupCfg onErrorResponse volleyError : " + volleyError);
            }
        };

        Request<String> backRequet = new StringRequest(url, listener, errorListener);
        DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(ReqTimeOut, ReqRetryMax, ReqRetryBackoffMult);
        backRequet.setRetryPolicy(retryPolicy);
        requestQueue.add(backRequet);
    }

    //url 地址编译
    private String urlEncode(String content) {
        try {
            return content == null ? "" : URLEncoder.encode(content, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return content;
        }
    }

    ScheduledExecutorService service = Executors.newScheduledThreadPool(1);

    /**
     * Registers the launcher task, then runs startReqCfg at once and every 600 seconds on service;
     * the success listener in startReqCfg reports the task complete.
     */
    public void ReqRotaConfig() {
        ReqRotaTask task = new ReqRotaTask();
        UserApp.curApp().registerLauncherTask("DAUNetConfig", false);
        service.scheduleAtFixedRate(task, 0, 10 * 60, TimeUnit.SECONDS);
    }

    /**
     * 请求配置定时任务
     */
    class ReqRotaTask implements Runnable {
        @Override
        public void run() {
            startReqCfg();
        }
    }

    /**
     * 拼接链接请求参数  为string 类型params使用UrlEncode
     */
    public String getURL(String url, HashMap<String, Object> params) {
        if (!TextUtils.isEmpty(DAUAdzManager.getInstance().cfgVer)) {
            CFGVER = DAUAdzManager.getInstance().cfgVer;
        }
        StringBuilder url_param = new StringBuilder();
        url_param.append(url); //域名
        StringBuilder param = new StringBuilder();
        if (params == null || params.isEmpty()) {
            return null;
        } else {
            url_param.append("?");
            url_param.append(key_cfgVer);
            url_param.append("=");
            url_param.append(CFGVER);

            url_param.append("&");
            url_param.append(key_ENCODE_DATA);
            url_param.append("=");

            // Pairs collect in param, and encryption runs once, when the iterator reports the last
            // entry; that branch also returns the finished URL.
            for (Iterator<Map.Entry<String, Object>> it = params.entrySet().iterator(); it.hasNext(); ) {
                Map.Entry<String, Object> element = it.next();
                if (element.getValue() instanceof String) {
                    param.append(element.getKey());
                    param.append('=');
                    param.append(urlEncode((String) element.getValue()));
                } else {
                    param.append(element.getKey());
                    param.append('=');
                    param.append(element.getValue());
                }
                if (it.hasNext())
                    param.append('&');
                else {
                    url_param.append(EncryptUtil.DBT_EasyEncrypt(param.toString()));
                    return url_param.toString();
                }
            }
        }
        return null;
    }


    /**
     * 发送请求
     */
    public void startReqCfg() {
        Response.Listener<String> listener = new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                DBTClient.getManager(FirePerformanceManager.class).stopTrace("dbt_ad_config");
                UserApp.curApp().notifyComplateLauncherTask("DAUNetConfig", false);
                onSuccessData(response);
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                DAULogger.LogDForConfig("配置请求网络失败：" + volleyError);
                boolean isNet = NetUtil.isConnectingNet(ctx);
                if (isNet) {
                    startReqBackupCfg();  //备用域名
                }
            }
        };
        DBTClient.getManager(FirePerformanceManager.class).startTrace("dbt_ad_config");
        // A fresh map for each request sends the current appId, which needFixAppId may just have
        // changed, without touching the shared parameters.
        HashMap<String, Object> backHashMap = new HashMap<String, Object>();
        backHashMap.put(key_appId, DAUAdzManager.getInstance().appId);
        backHashMap.putAll(mParamsHashMap);

        String url = getURL(getRootUrl() + URL_CFG, backHashMap); //请求参数加密
        DAULogger.LogDByDebug("startReqRotaConfig url : " + url);
        DAULogger.LogDByDebug("startReqRotaConfig mParamsHashMap.get(key_country) : " + mParamsHashMap.get(key_country));
        Request<String> request = new StringRequest(url, listener, errorListener);
        DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(ReqTimeOut, ReqRetryMax, ReqRetryBackoffMult);
        request.setRetryPolicy(retryPolicy);
        requestQueue.add(request);
    }

    /**
     * Stops the request queue and the periodic thread (shutdownNow interrupts a running task) and
     * drops the Context.
     */
    public void onDestroy() {
        if (requestQueue != null) {
            requestQueue.stop();
            requestQueue = null;
        }

        if (service != null) {
            service.shutdownNow();
            service = null;
        }

        ctx = null;
    }

    /**
     * Only one listener is held; a later call replaces the earlier one, and passing null stops
     * notification.
     */
    public void setConfigChangeListener(ConfigChangeListener configChangeListener) {
        mConfigChangeListener = configChangeListener;
    }

    public interface ConfigChangeListener {
        public void onConfigChange();
    }
}
