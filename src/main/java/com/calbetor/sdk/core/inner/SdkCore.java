/*
 * Static entry point that hands out the shared ad service and download proxy and remembers the
 * most recent Context passed to getAdsManager. getContext returns that stored Context, or
 * Utils.getContext once clearContext has emptied it.
 */
package com.calbetor.sdk.core.inner;

import android.content.Context;

import com.calbetor.sdk.common.dynamic.util.Utils;
import com.calbetor.sdk.core.inner.base.core.download.DownloadProxy;
import com.calbetor.sdk.core.inner.base.core.sdk.AdServiceImpl;
import com.calbetor.sdk.core.inner.sdk.ads.AdService;

public class SdkCore {

    private static SdkCore instance;

    private SdkCore() {
    }

    private static Context context;
    private static DownloadProxy proxy;

    public static AdService getAdsManager(Context context) {
        // Each call overwrites the stored Context, so getContext returns whichever Context was
        // passed last.
        SdkCore.context = context;
        CoreManager manager = CoreManager.getInstance();
        AdServiceImpl adService = manager.adService;
        // Lazily create the shared ad service on first use
        if (adService == null) {
            adService = new AdServiceImpl();
            manager.adService = adService;
        }
        return adService;
    }

    public static SdkCore getInstance() {
        if (null == instance) {
            synchronized (SdkCore.class) {
                if (null == instance) {
                    instance = new SdkCore();
                }
            }
        }
        return instance;
    }

    public static void clearContext() {
        SdkCore.context = null;
    }

    /**
     * Created once, on the first call, from Utils.getContext rather than from the Context stored
     * by getAdsManager.
     */
    public static DownloadProxy getProxy() {
        if (null == proxy) {
            proxy = new DownloadProxy(Utils.getContext());
        }
        return SdkCore.proxy;
    }

    public static Context getContext() {
        // After clearContext, or before any getAdsManager call, this falls back to
        // Utils.getContext.
        if (SdkCore.context == null) {
            return Utils.getContext();
        }
        return SdkCore.context;
    }
}
