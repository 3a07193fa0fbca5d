package com.weltaria.app.ad.feed;

import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.widget.FrameLayout;

import java.util.HashMap;

/**
 * 游戏为信息流广告位配置的区域（大图、底栏）和颜色；没有配置区域时按比例布局
 */
public class FeedAdsGameInfo {
    private final HashMap<String, Rect> mRects = new HashMap<>();
    private final HashMap<String, Integer> mColors = new HashMap<>();

    public boolean hasAdsViewRect(String key) {
        return mRects.containsKey(key);
    }

    private Rect getRect(String key) {
        Rect rect = mRects.get(key);
        return rect == null ? new Rect() : rect;
    }

    /**
     * @return 颜色；未配置时为 -1
     */
    public int getAdsViewRect(String key) {
        Integer color = mColors.get(key);
        return color == null ? -1 : color;
    }

    public FrameLayout.LayoutParams getAdsViewLayoutParams(String key) {
        Rect rect = getRect(key);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(rect.width(), rect.height());
        params.leftMargin = rect.left;
        params.topMargin = rect.top;
        params.gravity = Gravity.LEFT | Gravity.TOP;
        return params;
    }

    /**
     * 底栏左侧的正方形ICON
     */
    public FrameLayout.LayoutParams getIconLayout(Context ctx) {
        Rect footer = getRect(FeedAdsView.VNFooter);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(footer.height(), footer.height());
        params.leftMargin = footer.left;
        params.topMargin = footer.top;
        params.gravity = Gravity.LEFT | Gravity.TOP;
        return params;
    }

    /**
     * 底栏右侧的行动按钮，占底栏宽度的四分之一
     */
    public FrameLayout.LayoutParams getActionLayout() {
        Rect footer = getRect(FeedAdsView.VNFooter);
        int width = footer.width() / 4;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, footer.height());
        params.leftMargin = footer.right - width;
        params.topMargin = footer.top;
        params.gravity = Gravity.LEFT | Gravity.TOP;
        return params;
    }

    /**
     * 标题在ICON和按钮之间，占底栏上半部分
     */
    public FrameLayout.LayoutParams getTitleLayout(Context ctx, int iconWidth, int actionWidth) {
        Rect footer = getRect(FeedAdsView.VNFooter);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(footer.width() - iconWidth - actionWidth, footer.height() / 2);
        params.leftMargin = footer.left + iconWidth;
        params.topMargin = footer.top;
        return params;
    }

    /**
     * 子标题在标题下方，占底栏下半部分
     */
    public FrameLayout.LayoutParams getSubTitleLayout(Context ctx, int iconWidth, int actionWidth) {
        FrameLayout.LayoutParams params = getTitleLayout(ctx, iconWidth, actionWidth);
        params.topMargin += params.height;
        return params;
    }
}
