package com.jh.dbtbid.bidbean;

/**
 * 竞价请求中的一个广告位：adzTag 为平台 id，tagId 为平台的广告位 id。
 */
public class BidImpBean {
    private String adzTag;
    private String tagId;
    private final Video video = new Video();

    public void setAdzTag(String adzTag) {
        this.adzTag = adzTag;
    }

    public void setTagId(String tagId) {
        this.tagId = tagId;
    }

    public Video getVideo() {
        return video;
    }

    public static class Video {
        private int h;
        private int w;
        private int minDuration;
        private int maxDuration;
        private int boxingAllowed;
        private int pos;

        public void setHeight(int h) {
            this.h = h;
        }

        public void setWeight(int w) {
            this.w = w;
        }

        public void setMinDuration(int minDuration) {
            this.minDuration = minDuration;
        }

        public void setMaxDuration(int maxDuration) {
            this.maxDuration = maxDuration;
        }

        public void setBoxingAllowed(int boxingAllowed) {
            this.boxingAllowed = boxingAllowed;
        }

        public void setPos(int pos) {
            this.pos = pos;
        }
    }
}
