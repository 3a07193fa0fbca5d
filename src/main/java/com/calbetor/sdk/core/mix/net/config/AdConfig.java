package com.calbetor.sdk.core.mix.net.config;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.LinkedHashMap;

/**
 * 广告位配置：按顺序尝试的平台（平台名 → 该平台的广告位 id），以及 JM 平台的广告数据
 */
public class AdConfig {

    public LinkedHashMap<String, String> platforms = new LinkedHashMap<>();
    public JSONObject dataJson;

    /**
     * 配置 JSON：{"code":200,"platforms":[{"platform":"JM","id":"..."}, ...]}
     */
    public static AdConfig parse(String json) throws Exception {
        JSONObject object = new JSONObject(json);
        AdConfig config = new AdConfig();
        JSONArray array = object.getJSONArray("platforms");
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.getJSONObject(i);
            config.platforms.put(item.getString("platform"), item.optString("id"));
        }
        return config;
    }
}
