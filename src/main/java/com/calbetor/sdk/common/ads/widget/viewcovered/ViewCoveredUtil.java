package com.calbetor.sdk.common.ads.widget.viewcovered;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

/**
 * 判断广告视图是否被遮挡：可见部分（减去绘制在其上方的兄弟视图所占部分）少于 ratio 即为被遮挡
 */
public class ViewCoveredUtil {

    /**
     * @param checkCovers 是否把上层兄弟视图的覆盖算进去
     */
    public static boolean isViewCovered(View view, float ratio, boolean checkCovers) {
        if (view == null || !view.isShown() || view.getWidth() <= 0 || view.getHeight() <= 0) {
            return true;
        }
        Rect visible = new Rect();
        if (!view.getGlobalVisibleRect(visible)) {
            return true;
        }
        long total = (long) view.getWidth() * view.getHeight();
        long shown = (long) visible.width() * visible.height();
        if (checkCovers) {
            shown -= coveredArea(view, visible);
        }
        return shown < total * ratio;
    }

    /**
     * 上层兄弟视图与 visible 相交的面积（逐层向上）
     */
    static long coveredArea(View view, Rect visible) {
        long covered = 0;
        View child = view;
        ViewParent parent = view.getParent();
        while (parent instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) parent;
            int index = group.indexOfChild(child);
            for (int i = index + 1; i < group.getChildCount(); i++) {
                View sibling = group.getChildAt(i);
                Rect r = new Rect();
                if (sibling.getVisibility() == View.VISIBLE && sibling.getBackground() != null
                        && sibling.getGlobalVisibleRect(r) && r.intersect(visible)) {
                    covered += (long) r.width() * r.height();
                }
            }
            child = group;
            parent = group.getParent();
        }
        return covered;
    }
}
