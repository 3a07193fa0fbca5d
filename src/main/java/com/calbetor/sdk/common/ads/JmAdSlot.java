package com.calbetor.sdk.common.ads;

import com.calbetor.sdk.common.ads.biz.AdListEntity;

import org.json.JSONObject;

/**
 * 广告位请求信息。宽高为像素，bannerCycleTime 为秒，time 为毫秒，countTime 为秒。
 * dataJson 由配置带回（JM 平台的广告数据），jsonString 非空时优先使用。
 */
public class JmAdSlot {

    public String slotId;
    public int width;
    public int height;
    public int bannerCycleTime;
    public boolean isAutoPlay;
    public int orientation;
    public int adType;
    public long time;
    public int countTime;
    public String userId;
    public String customData;
    public String jsonString;
    public JSONObject dataJson;

    private AdListEntity adListEntity;

    public void setAdListEntity(AdListEntity adListEntity) {
        this.adListEntity = adListEntity;
    }

    public AdListEntity getAdEntity() {
        return adListEntity;
    }

    public static class Builder {
        private final JmAdSlot slot = new JmAdSlot();

        public Builder setSlotId(String slotId) {
            slot.slotId = slotId;
            return this;
        }

        public Builder setWidth(int width) {
            slot.width = width;
            return this;
        }

        public Builder setHeight(int height) {
            slot.height = height;
            return this;
        }

        public Builder setBannerCycleTime(int seconds) {
            slot.bannerCycleTime = seconds;
            return this;
        }

        public Builder setIsAutoPlay(boolean autoPlay) {
            slot.isAutoPlay = autoPlay;
            return this;
        }

        public Builder setOrientation(int orientation) {
            slot.orientation = orientation;
            return this;
        }

        public JmAdSlot build() {
            return slot;
        }
    }
}
