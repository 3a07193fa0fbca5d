package com.calbetor.sdk.core.inner;

import com.calbetor.sdk.core.inner.base.core.sdk.AdServiceImpl;

/**
 * 持有 AdService 的实现
 */
public class CoreManager {

    private static CoreManager instance;

    public AdServiceImpl adService;

    private CoreManager() {
    }

    public static synchronized CoreManager getInstance() {
        if (instance == null) {
            instance = new CoreManager();
        }
        return instance;
    }

    /**
     * 释放持有的广告与上下文
     */
    public void gc() {
        if (adService != null) {
            adService.destroyBanner();
        }
        SdkCore.clearContext();
    }
}
