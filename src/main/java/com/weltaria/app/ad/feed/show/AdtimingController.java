/*
 * Lays out an Adtiming native feed ad by wrapping info.parent_view in a new FrameLayout stored as
 * info.ads_root_view, which is then added to cocos2dxAdsView. showNewBigAds also places the media,
 * icon, button, title and subtitle on that root, using gameRectUtils rectangles and gameColorUtil
 * colours. showOldBigAds only resizes the ad's views as fractions of the inherited width and
 * height. Both big layouts finish by tracking the impression and attaching the click listener to
 * the container; small-picture and small-video slots only log an error.
 */
package com.weltaria.app.ad.feed.show;

import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weltaria.app.ad.feed.FeedAdsCommonFun;
import com.weltaria.app.ad.feed.FeedAdsView;
import com.weltaria.common.UserApp;
import com.weltaria.common.utils.CommonUtil;

public class AdtimingController extends BaseController {

    @Override
    protected void showNewBigAds() {
        UserApp.LogD(TAG, "开始渲染Adtiming大图-新版本");
        // A new root is built on every call, replacing any earlier ads_root_view. Unlike the AdMob
        // controller, the overlay views are added to this root rather than to parent_view.
        info.ads_root_view = new FrameLayout(ctx);

        LayoutParams paramsNow = gameRectUtils.getAdsViewLayoutParams(FeedAdsView.VNPicture);
        // The picture margins become padding on the root, and each child margin is reduced to
        // match. Example: a padding of 40 and an icon leftMargin of 60 give a margin of 20, which
        // still draws at 60.
        int padding_left = paramsNow.leftMargin;
        int padding_top = paramsNow.topMargin;
        info.ads_root_view.setPadding(padding_left, padding_top, 0, 0);

        // 大图
        ViewGroup media_view    = info.media_view;
        paramsNow.leftMargin -= padding_left;
        paramsNow.topMargin -= padding_top;
        // The media is added with the already reduced paramsNow, so it sits at the root's padded
        // origin whatever the showType.
        info.ads_root_view.addView(media_view, paramsNow);
        addAdText(ctx, media_view);

        int show_type = info.showType;
        // Only showType 2 or 3 adds the icon, text and button on top of the media.
        if (show_type == 2 || show_type == 3) {
            View icon_view = info.icon_view;
            TextView title_view = info.title_view;
            TextView sub_title_view = info.sub_title_view;
            Button active_view = info.active_view;

            // ICON布局，标题布局、广告栏布局
            LayoutParams iconParams = gameRectUtils.getIconLayout(ctx);
            // actionParams is needed even without a button, because its width feeds the title and
            // subtitle layouts.
            LayoutParams actionParams = gameRectUtils.getActionLayout();

            // icon View布局
            if (icon_view != null) {
                iconParams.leftMargin -= padding_left;
                iconParams.topMargin -= padding_top;
                icon_view.setLayoutParams(iconParams);
                // The icon is detached before addView, because ViewGroup.addView rejects a child
                // that still has a parent.
                removeView(icon_view);
                info.ads_root_view.addView(icon_view);
            }

            // 广告行动按钮
            if (active_view != null) {
                actionParams.leftMargin -= padding_left;
                actionParams.topMargin -= padding_top;
                active_view.setBackgroundDrawable(FeedAdsCommonFun.getActionBackground(gameColorUtil.getAdsViewRect(FeedAdsView.VBCAction)));
                active_view.setTextColor(gameColorUtil.getAdsViewRect(FeedAdsView.VCAction));
                active_view.setPadding(0, 0, 0, 0);
                active_view.setLayoutParams(actionParams);
                active_view.setText(info.getClickButtonTxt(ctx));
                active_view.setTextSize(10F);
                // Here the button is detached after it is styled, which works because removal
                // still comes before addView.
                removeView(active_view);
                info.ads_root_view.addView(active_view);
            }

            // 标题
            if (title_view != null) {
                // When there is no icon, 0 is passed as the icon width instead of the configured
                // icon rectangle's width.
                int iconWidth = iconParams.width;
                if (icon_view == null) {
                    iconWidth = 0;
                }

                LayoutParams paramsTitle = gameRectUtils.getTitleLayout(ctx, iconWidth, actionParams.width);
                paramsTitle.gravity = Gravity.LEFT;
                paramsTitle.leftMargin -= padding_left;
                // After the padding offset, the title is shifted a further 2dp to the right.
                paramsTitle.leftMargin += CommonUtil.dip2px(ctx, 2);
                paramsTitle.topMargin -= padding_top;
                title_view.setLayoutParams(paramsTitle);
                title_view.setTextColor(gameColorUtil.getAdsViewRect(FeedAdsView.VCTitle));
                removeView(title_view);
                info.ads_root_view.addView(title_view);
                title_view.getPaint().setFakeBoldText(true);
                title_view.setSingleLine();
                title_view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                title_view.setMaxEms(30);
                title_view.setEllipsize(TextUtils.TruncateAt.END);
                title_view.setMaxLines(1);
            }

            // 子标题
            if (sub_title_view != null) {
                // The subtitle uses the same icon-width rule as the title, then the smaller 10sp
                // single-line style.
                int iconWidth = iconParams.width;
                if (icon_view == null) {
                    iconWidth = 0;
                }

                LayoutParams paramsSubTitle = gameRectUtils.getSubTitleLayout(ctx, iconWidth, actionParams.width);
                paramsSubTitle.gravity = Gravity.LEFT;
                paramsSubTitle.leftMargin -= padding_left;
                paramsSubTitle.leftMargin += CommonUtil.dip2px(ctx, 2);
                paramsSubTitle.topMargin -= padding_top;
                sub_title_view.setLayoutParams(paramsSubTitle);
                sub_title_view.setTextColor(gameColorUtil.getAdsViewRect(FeedAdsView.VCTitle));
                removeView(sub_title_view);
                info.ads_root_view.addView(sub_title_view);

                sub_title_view.setSingleLine();
                sub_title_view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
                sub_title_view.setMaxEms(30);
                sub_title_view.setEllipsize(TextUtils.TruncateAt.END);
                sub_title_view.setMaxLines(1);
            }
        }


        // parent_view is added last, so in this FrameLayout it is drawn above the media and
        // overlay views. Only paramsNow's width and height are used; its reduced margins are
        // dropped.
        info.ads_root_view.addView(info.parent_view, new ViewGroup.LayoutParams(paramsNow.width, paramsNow.height));
        // The root wraps its content, so its size comes from its children and padding rather than
        // from the inherited width and height.
        cocos2dxAdsView.addView(info.ads_root_view, new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        info.trackShow(cocos2dxAdsView);
        addAdsClickListener(info, cocos2dxAdsView, cocos2dxAdsView);
    }

    @Override
    protected void showSmallAds() {
        UserApp.LogE(TAG, "不支持小图广告位");
    }

    @Override
    protected void showSmallVideoAds() {
        // Small-video slots are not supported: an error is logged and nothing is shown.
        UserApp.LogE(TAG, "不支持豆腐块视频广告位");
    }

    /**
     * Proportional layout with 8dp spacing: the media takes the top 80%, and the icon, title and
     * button share the strip below it, while the subtitle is hidden.
     */
    @Override
    protected void showOldBigAds() {
        UserApp.LogD(TAG, "开始渲染Adtiming大图");

        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        info.ads_root_view = new FrameLayout(ctx);
        // parent_view fills the root first. The ad views below only receive new layout params and
        // are not re-added to the root here.
        info.ads_root_view.addView(info.parent_view, layoutParams);

        // 整合各个布局
        ViewGroup media_view    = info.media_view;
        View icon_view          = info.icon_view;
        TextView title_view     = info.title_view;
        TextView sub_title_view = info.sub_title_view;
        Button active_view      = info.active_view;

        // 重新计算每个View的width、height
        LayoutParams paramsMedia = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Worked example with width 1000, height 500 and 8dp = 24px: the media is 1000×376 at top
        // 24, ending on the 80% line at 400.
        int padding_top = CommonUtil.dip2px(ctx, 8);
        int title_left_padding = padding_top;
        int title_top_padding = padding_top;
        int mediaview_width = width;
        int mediaview_height = (int) (height * 0.8f) - title_top_padding;


        paramsMedia.leftMargin = 0;
        paramsMedia.topMargin = title_top_padding;
        paramsMedia.width = mediaview_width;
        paramsMedia.height = mediaview_height;
        paramsMedia.gravity = Gravity.LEFT | Gravity.TOP;
        media_view.setLayoutParams(paramsMedia);

        // 根据ICON来计算高度
        LayoutParams paramsIcon = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        if (icon_view != null) {
            // In the same example the icon is 176×76 at left 24 and top 412.
            int icon_width = (int) (width * 0.2f) - title_left_padding;
            int icon_height = (int) (height * 0.2f) - title_top_padding;

            paramsIcon.leftMargin = title_left_padding;
            paramsIcon.topMargin = (int) (height * 0.8f) + padding_top / 2;
            paramsIcon.width = icon_width;
            paramsIcon.height = icon_height;
            paramsIcon.gravity = Gravity.LEFT;
            icon_view.setLayoutParams(paramsIcon);
        }

        // 布局标题
        LayoutParams paramsTitle = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        if (title_view != null) {
            int title_width = 0;
            int title_height = 0;
            // The title here is 20% of the height tall. Without an icon it is 776×76 at top 424;
            // with an icon it is 600×100 at left 200 and top 400.
            if (icon_view == null) {
                title_width = (int) (width * 0.8f) - title_left_padding;
                title_height = (int) (height * 0.2f) - title_top_padding;

                paramsTitle.leftMargin = title_left_padding;
                paramsTitle.topMargin = (int) (height * 0.8f) + title_top_padding;
            } else {
                title_width = (int) (width * 0.6f);
                title_height = (int) (height * 0.2f);

                paramsTitle.leftMargin = (int) (width * 0.2f);
                paramsTitle.topMargin = (int) (height * 0.8f);
            }

            paramsTitle.width = title_width;
            paramsTitle.height = title_height;
            paramsTitle.gravity = Gravity.LEFT;
            title_view.setLayoutParams(paramsTitle);

            //title字体
            title_view.setTextColor(Color.parseColor("#444444"));
            title_view.setMaxEms(30);
            title_view.setEllipsize(TextUtils.TruncateAt.END);
            title_view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            title_view.setGravity(Gravity.CENTER_VERTICAL);
            title_view.setMaxLines(1);
        }

        // 行动按钮
        if (active_view != null) {
            LayoutParams paramsAction = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // The button is a 10% box at 85% across and 85% down. In the example it is at left 850
            // and top 425 with a size of 100×50, so it stops 5% short of the right and bottom
            // edges.
            int actionWidth = (int) (width * 0.1f);
            int actionHeight = (int) (height * 0.1f);
            int actionLeftPadding = (int) (width * 0.85f);
            int actionTopPadding = (int) (height * 0.85f);
            paramsAction.leftMargin = actionLeftPadding;
            paramsAction.topMargin = actionTopPadding;
            paramsAction.width = actionWidth;
            paramsAction.height = actionHeight;
            paramsAction.gravity = Gravity.LEFT;
            active_view.setLayoutParams(paramsAction);
        }

        if (sub_title_view != null) {
            // GONE hides the subtitle and also removes the space it would take in layout.
            sub_title_view.setVisibility(View.GONE);
        }

        // The whole container gets a white background, which only this layout sets.
        cocos2dxAdsView.setBackgroundColor(Color.parseColor("#FFFFFF"));
        cocos2dxAdsView.addView(info.ads_root_view, new RelativeLayout.LayoutParams(width, height));
        info.trackShow(cocos2dxAdsView);
        addAdsClickListener(info, cocos2dxAdsView, cocos2dxAdsView);
    }
}
