package com.calbetor.sdk.common.ads.biz;

/**
 * 自渲染广告数据：广告位类型与其广告
 */
public class NativeAdEntity {

    private final String adType;
    private final AdEntity adEntity;

    public NativeAdEntity(String adType, AdEntity adEntity) {
        this.adType = adType;
        this.adEntity = adEntity;
    }

    public String getAdType() {
        return adType;
    }

    public AdEntity getAdEntity() {
        return adEntity;
    }
}
