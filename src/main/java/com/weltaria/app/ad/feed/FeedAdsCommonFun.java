package com.weltaria.app.ad.feed;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

/**
 * 信息流广告公共方法
 */
public class FeedAdsCommonFun {
    /**
     * 行动按钮的圆角背景
     */
    public static Drawable getActionBackground(int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(8);
        return drawable;
    }
}
