package com.calbetor.sdk.common.ads.biz;

import java.util.List;

/**
 * 广告列表：ad_type 为广告位类型（"270" banner、"300"/"301" 插屏、"302" 全屏视频），adEntityList 为广告
 */
public class AdListEntity {

    private String ad_type;
    private List<AdEntity> adEntityList;

    public String getAd_type() {
        return ad_type;
    }

    public List<AdEntity> getAdEntityList() {
        return adEntityList;
    }
}
