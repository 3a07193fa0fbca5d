package com.calbetor.sdk.core.inner.sdk.util.parser;

import com.calbetor.sdk.common.ads.biz.AdListEntity;
import com.google.gson.Gson;

/**
 * 广告 JSON → AdListEntity，键名即 AdListEntity / AdEntity 的字段名
 */
public class AdListParser {

    public static AdListEntity parse(String json) throws Exception {
        AdListEntity entity = new Gson().fromJson(json, AdListEntity.class);
        if (entity == null || entity.getAdEntityList() == null) {
            throw new Exception("no ad in " + json);
        }
        return entity;
    }
}
