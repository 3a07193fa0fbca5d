package com.calbetor.sdk.core.inner.base.core.sdk;

/**
 * 广告视图的宿主：素材准备好后由视图通知
 */
public interface AdViewHost {

    void notifyAdReady();
}
