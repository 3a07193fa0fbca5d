package com.weltaria.ad;

/**
 * Values of the "type" key in a native ad's content map: how the feed view shows the ad.
 */
public class FeedAdsType {
    /** 广告自带的View，直接添加 */
    public static final int DATA_VIEW = 1;
    /** 素材View，由渲染控制器按AdMob样式重新布局 */
    public static final int DATA_VIEW_ADMOB = 2;
}
