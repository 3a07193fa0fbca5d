package com.jh.sdk;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.android.volley.VolleySingleton;
import com.google.gson.Gson;
import com.jh.adapters.DAUAdsApp;
import com.jh.config.DAUAdPlatDistribConfig;
import com.jh.config.DAUAdzBaseConfig;
import com.jh.config.DAUBiddingConfig;
import com.jh.configmanager.DAUConfigFileManger;
import com.jh.configmanager.DAUNetConfig;
import com.jh.utils.DAULogger;

import gson.config.bean.local.AdzConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 聚合广告入口：读取广告配置，初始化配置中的各平台 SDK，定时刷新配置，
 * 并提供各广告类型的适配器类供控制器按平台 id 创建适配器。
 */
public class DAUAdzManager {
    private static final String ADAPTER_PACKAGE = "com.jh.adapters.";

    // 各广告类型的适配器
    private static final String[][] ADAPTERS = {
            {"banner", "BaiduBannerAdapter", "BaiduExpressBannerAdapter", "BaiduNativeBannerAdapter",
                    "GDTBanner2Adapter", "MintegralBannerAdapter", "SigmobNativeBannerAdapter", "UniplayBannerAdapter"},
            {"inters", "BaiduInterstitialAdapter", "BaiduExpressInterstitialAdapter", "BaiduNativeInterstitialAdapter",
                    "GDTNative2IntersAdapter", "KSNativeIntersAdapter", "MintegralInterstitialAdapter",
                    "MintegralVideoInterstitialAdapter", "SigmobNativeInterstitialAdapter",
                    "SigmobVideoInterstitialAdapter", "TTAdFSVideoAdapter", "UniplayInterstitialAdapter",
                    "UniplayNativeIntersitialAdapter", "UniplayVideoIntersAdapter", "DBTApiVideoIntersAdapter"},
            {"splash", "BaiduSplashAdapter", "KSSplashAdapter", "KSSplashVAdapter", "MintegralSplashAdapter",
                    "SigmobNativeSplashAdapter", "SigmobSplashAdapter", "TTAdExpressWithSplashAdapter",
                    "UniplaySplashAdapter"},
            {"native", "BaiduNativeAdapter", "KSNativeAdapter", "SigmobNativeAdapter", "UniplayNativeAdapter"},
            {"video", "BaiduVideoAdapter", "KSVideoAdapter", "MintegralVideoAdapter", "OneWayVideoAdapter",
                    "SigmobVideoAdapter", "TTAdVideoAdapter", "UniplayVideoAdapter"}
    };

    // 启动时初始化的平台 SDK
    private static final String[] APPS = {"BaiduSdkApp", "GDTAdApp", "MintegralApp", "SigmobAdApp", "UniplayAdsApp"};

    private static DAUAdzManager instance;

    public String appId = "";
    public String cfgVer = "";

    private Context ctx;
    private AdzConfig mAdzConfig;
    private DAUNetConfig mNetConfig;
    private HashMap<String, List<Class<?>>> mAdapterClass;
    private HashMap<String, DAUAdsApp> mAdsApps;

    public static DAUAdzManager getInstance() {
        if (instance == null) {
            synchronized (DAUAdzManager.class) {
                if (instance == null) {
                    instance = new DAUAdzManager();
                }
            }
        }
        return instance;
    }

    /**
     * 读取配置、初始化平台 SDK 并开始定时刷新配置，只执行一次。
     */
    public void init(Context context) {
        if (ctx != null) {
            return;
        }
        ctx = context.getApplicationContext();
        readConfig();
        mNetConfig = new DAUNetConfig(ctx, VolleySingleton.getInstance(ctx).getRequestQueue());
        mNetConfig.setConfigChangeListener(new DAUNetConfig.ConfigChangeListener() {
            @Override
            public void onConfigChange() {
                readConfig();
            }
        });
        mNetConfig.ReqRotaConfig();
    }

    private void readConfig() {
        String content = DAUConfigFileManger.getInstance().getConfigContant(ctx);
        AdzConfig adzConfig = null;
        try {
            adzConfig = new Gson().fromJson(content, AdzConfig.class);
        } catch (Exception e) {
            DAULogger.LogE("readConfig error : " + e.getMessage());
        }
        if (adzConfig == null) {
            DAULogger.LogE("readConfig 无广告配置");
            return;
        }
        mAdzConfig = adzConfig;
        if (!TextUtils.isEmpty(adzConfig.getAppId())) {
            appId = adzConfig.getAppId();
        }
        if (!TextUtils.isEmpty(adzConfig.getCfgVer())) {
            cfgVer = adzConfig.getCfgVer();
        }
        DAULogger.LogDForConfig("readConfig appId : " + appId + " cfgVer : " + cfgVer);
        initAdsApp();
    }

    /**
     * 配置中的每个平台交给各 SDK 的初始化入口，是否处理该平台、是否已初始化由各入口自行判断。
     */
    private void initAdsApp() {
        Application application = (Application) ctx;
        List<DAUAdzBaseConfig> zones = new ArrayList<>();
        zones.addAll(mAdzConfig.getBanners());
        zones.addAll(mAdzConfig.getInters());
        zones.addAll(mAdzConfig.getSplashs());
        zones.addAll(mAdzConfig.getNatives());
        zones.addAll(mAdzConfig.getVideos());
        for (DAUAdzBaseConfig zone : zones) {
            for (DAUAdPlatDistribConfig platConfig : zone.adPlatDistribConfigs) {
                for (String name : APPS) {
                    DAUAdsApp app = getAdsApp(name);
                    if (app != null) {
                        app.initAppPlatID(application, platConfig);
                    }
                }
            }
            for (DAUBiddingConfig bidConfig : zone.bidPlatVirIds) {
                // 788、791 广点通竞价，789 Mintegral 竞价
                String name = null;
                if (bidConfig.platformId == 788 || bidConfig.platformId == 791) {
                    name = "GDTAdApp";
                } else if (bidConfig.platformId == 789) {
                    name = "MintegralApp";
                }
                DAUAdsApp app = name == null ? null : getAdsApp(name);
                if (app != null) {
                    app.initBidAppPlatID(application, bidConfig);
                }
            }
        }
    }

    private DAUAdsApp getAdsApp(String name) {
        if (mAdsApps == null) {
            mAdsApps = new HashMap<>();
            for (String appName : APPS) {
                try {
                    mAdsApps.put(appName, (DAUAdsApp) Class.forName(ADAPTER_PACKAGE + appName).newInstance());
                } catch (Exception e) {
                    DAULogger.LogDByDebug("getAdsApp 无此平台 : " + appName);
                }
            }
        }
        return mAdsApps.get(name);
    }

    public AdzConfig getAdzConfig() {
        return mAdzConfig;
    }

    /**
     * 各广告类型（banner、inters、splash、native、video）可用的适配器类
     */
    public Map<String, List<Class<?>>> getAdapterClass() {
        if (mAdapterClass == null) {
            HashMap<String, List<Class<?>>> adapterClass = new HashMap<>();
            for (String[] type : ADAPTERS) {
                List<Class<?>> classes = new ArrayList<>();
                for (int i = 1; i < type.length; i++) {
                    try {
                        classes.add(Class.forName(ADAPTER_PACKAGE + type[i]));
                    } catch (ClassNotFoundException e) {
                        DAULogger.LogDByDebug("getAdapterClass 无此适配器 : " + type[i]);
                    }
                }
                adapterClass.put(type[0], classes);
            }
            mAdapterClass = adapterClass;
        }
        return mAdapterClass;
    }
}
