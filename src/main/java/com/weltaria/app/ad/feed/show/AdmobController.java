/*
 * Lays out an AdMob or Vungle native feed ad inside the game's ad container by positioning the
 * media, icon, title, subtitle and action button held by the inherited info object. There are two
 * big-ad layouts. showNewBigAds takes its rectangles from gameRectUtils and its colours from
 * gameColorUtil, while showOldBigAds derives every rectangle as a fraction of the inherited width
 * and height. Both end the same way: info.parent_view is added to cocos2dxAdsView at width×height,
 * the impression is tracked, and then the click listener is attached to the whole container.
 * Small-picture and small-video slots only log an error and add nothing.
 */
package com.weltaria.app.ad.feed.show;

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

/**
 * AdMob大图渲染
 */
public class AdmobController extends BaseController {

    @Override
    protected void showNewBigAds() {
        UserApp.LogD(TAG, "添加广告View, 开始重新布局Admob广告-新版本");

        // 获取的布局间距
        LayoutParams paramsNow = gameRectUtils.getAdsViewLayoutParams(FeedAdsView.VNPicture);
        // The picture rectangle's margins become padding on parent_view, and every child margin
        // below is reduced by the same amount, so each child still lands at its configured
        // position. Example: a picture leftMargin of 40 becomes padding 40, and an icon configured
        // at leftMargin 60 gets margin 20, which draws it at 40+20=60.
        int padding_left    = paramsNow.leftMargin;
        int padding_top     = paramsNow.topMargin;

        // 大图布局和设置
        info.parent_view.setPadding(padding_left, padding_top, 0, 0);

        // 设置中间广告大图
        ViewGroup media_view = info.media_view;
        // Only AdMob ads get their icon, title, subtitle and button rearranged, and Vungle only
        // has its media stretched. For any other company no child is laid out, but parent_view is
        // still added at the end.
        if (info.isCompanyAds("admob")) {
            // paramsNow is the object the padding was read from, so after this subtraction the
            // media sits at margin 0 inside the padded parent.
            paramsNow.leftMargin -= padding_left;
            paramsNow.topMargin -= padding_top;
            media_view.setLayoutParams(paramsNow);
            addAdText(ctx, media_view);

            // 整合按钮、ICON和标题
            int show_type = info.showType;
            // Only showType 2 or 3 carries the icon, text and button overlay; any other value
            // shows the media alone.
            if (show_type == 2 || show_type == 3) {
                View icon_view = info.icon_view;
                TextView title_view = info.title_view;
                TextView sub_title_view = info.sub_title_view;
                Button active_view = info.active_view;

                // ICON布局，标题布局、广告栏布局
                LayoutParams iconParams = gameRectUtils.getIconLayout(ctx);
                // actionParams is fetched even when there is no button, because its width is
                // passed to the title and subtitle layouts.
                LayoutParams actionParams = gameRectUtils.getActionLayout();

                // icon View布局
                if (icon_view != null) {
                    iconParams.leftMargin -= padding_left;
                    iconParams.topMargin -= padding_top;
                    icon_view.setLayoutParams(iconParams);
                    // Each child is detached before addView, because ViewGroup.addView rejects a
                    // view that still has a parent. The detach-then-add sequence moves the view
                    // onto parent_view.
                    removeView(icon_view);
                    info.parent_view.addView(icon_view);
                }

                // 广告行动按钮
                if (active_view != null) {
                    removeView(active_view);
                    actionParams.leftMargin -= padding_left;
                    actionParams.topMargin -= padding_top;
                    // Both colours are applied unconditionally here, whereas showOldBigAds skips a
                    // configured value of -1.
                    active_view.setBackgroundDrawable(FeedAdsCommonFun.getActionBackground(gameColorUtil.getAdsViewRect(FeedAdsView.VBCAction)));
                    active_view.setTextColor(gameColorUtil.getAdsViewRect(FeedAdsView.VCAction));
                    active_view.setPadding(0, 0, 0, 0);
                    active_view.setLayoutParams(actionParams);
                    active_view.setText(info.getClickButtonTxt(ctx));
                    active_view.setTextSize(10F);
                    info.parent_view.addView(active_view);
                }

                // 标题
                if (title_view != null) {
                    // When there is no icon, 0 is passed as the icon width instead of the icon
                    // rectangle's width.
                    int iconWidth = iconParams.width;
                    if (icon_view == null) {
                        iconWidth = 0;
                    }

                    LayoutParams paramsTitle = gameRectUtils.getTitleLayout(ctx, iconWidth, actionParams.width);
                    paramsTitle.gravity = Gravity.LEFT;
                    paramsTitle.leftMargin -= padding_left;
                    // After the padding offset, the title is shifted a further 2dp to the right,
                    // for example 6px at density 3.
                    paramsTitle.leftMargin += CommonUtil.dip2px(ctx, 2);
                    paramsTitle.topMargin -= padding_top;
                    title_view.setLayoutParams(paramsTitle);
                    title_view.setTextColor(gameColorUtil.getAdsViewRect(FeedAdsView.VCTitle));
                    removeView(title_view);
                    info.parent_view.addView(title_view);
                    title_view.getPaint().setFakeBoldText(true);
                    title_view.setSingleLine();
                    title_view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                    title_view.setMaxEms(30);
                    title_view.setEllipsize(TextUtils.TruncateAt.END);
                    title_view.setMaxLines(1);
                }

                // 子标题
                if (sub_title_view != null) {
                    // The icon width follows the same rule as for the title: 0 when there is no
                    // icon, whatever the configured icon rectangle is.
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
                    info.parent_view.addView(sub_title_view);

                    // The subtitle is styled like the title but at 10sp and without fake bold.
                    sub_title_view.setSingleLine();
                    sub_title_view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
                    sub_title_view.setMaxEms(30);
                    sub_title_view.setEllipsize(TextUtils.TruncateAt.END);
                    sub_title_view.setMaxLines(1);
                }
            }
        } else if (info.isCompanyAds("vungle")) {
            // The Vungle media fills the whole width×height from the top-left corner; the
            // MATCH_PARENT values given to the constructor are overwritten by the explicit sizes.
            LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT);
            params.leftMargin = 0;
            params.topMargin = 0;
            params.width = width;
            params.height = height;
            params.gravity = Gravity.LEFT | Gravity.TOP;
            media_view.setLayoutParams(params);
        }


        // parent_view is attached only after all its children are placed. The impression is then
        // tracked, and the whole container becomes the click target.
        cocos2dxAdsView.addView(info.parent_view, new RelativeLayout.LayoutParams(width, height));
        info.trackShow(cocos2dxAdsView);
        addAdsClickListener(info, cocos2dxAdsView, cocos2dxAdsView);
    }

    @Override
    protected void showSmallAds() {
        // Small-picture slots are not supported: an error is logged and no view is added.
        UserApp.LogE(TAG, "不支持小图广告位");
    }

    @Override
    protected void showSmallVideoAds() {
        UserApp.LogE(TAG, "不支持豆腐块视频广告位");
    }

    /**
     * Proportional layout with 8dp spacing. The media takes the top 80%, and the strip below holds
     * the icon in the left fifth, the title and subtitle in the middle and the button in the right
     * fifth.
     */
    @Override
    protected void showOldBigAds() {
        UserApp.LogD(TAG, "添加广告View, 开始重新布局Admob广告");

        // 从Ads View中获取已经获取的布局
        ViewGroup media_view = info.media_view;
        View icon_view          = info.icon_view;
        TextView title_view     = info.title_view;
        TextView sub_title_view = info.sub_title_view;
        Button active_view      = info.active_view;

        int mediaview_width     = 0;
        int mediaview_height    = 0;
        int icon_width          = 0;
        int icon_height         = 0;
        int title_width         = 0;
        int title_height        = 0;
        int title_left_padding  = 0;
        int title_top_padding   = 0;
        int padding_top         = 0;

        if (info.isCompanyAds("admob")) {
            // 重新计一遍View的width、height
            // 重新布局媒体视图大图
            LayoutParams paramsMedia = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // Worked example with width 1000, height 500 and 8dp = 24px at density 3: the media
            // starts at top 24 and is 400-24=376 tall, so it ends exactly on the 80% line at 400.
            padding_top        = CommonUtil.dip2px(ctx, 8);
            title_left_padding = padding_top;
            title_top_padding  = padding_top;
            mediaview_width    = width;
            mediaview_height   = (int) (height * 0.8f) - title_top_padding;

            paramsMedia.leftMargin = 0;
            paramsMedia.topMargin = title_top_padding;
            paramsMedia.width = mediaview_width;
            paramsMedia.height = mediaview_height;
            paramsMedia.gravity = Gravity.LEFT | Gravity.TOP;
            media_view.setLayoutParams(paramsMedia);
            addAdText(ctx, media_view);

            // 重新计ICON、行动按钮布局
            LayoutParams paramsIcon   = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            LayoutParams paramsAction = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            if (icon_view != null) {
                // In the same example the icon is 200-24=176 wide and 100-24=76 tall, placed at
                // left 24 and top 400+12=412, which is half the spacing below the media.
                icon_width         = (int)(width * 0.2f) - title_left_padding;
                icon_height        = (int)(height * 0.2f) - title_top_padding;

                paramsIcon.leftMargin = title_left_padding;
                paramsIcon.topMargin = (int) (height * 0.8f) + padding_top / 2;
                paramsIcon.width  = icon_width;
                paramsIcon.height = icon_height;
                paramsIcon.gravity = Gravity.LEFT;
                icon_view.setLayoutParams(paramsIcon);
            }

            // 广告行动按钮
            if (active_view != null) {
                // The button takes the right fifth. In the example it sits at left 800 and top
                // (int)412.5=412, with a size of 200×75.
                paramsAction.leftMargin = (int)(width * 0.8f);
                paramsAction.topMargin  = (int)(height * 0.825f);
                paramsAction.width      = (int)(width * 0.2f);
                paramsAction.height     = (int)(height * 0.15f);
                paramsAction.gravity    = Gravity.LEFT;
                active_view.setLayoutParams(paramsAction);
                int buttonColor = gameColorUtil.getAdsViewRect(FeedAdsView.VBCAction);
                // A value of -1 is treated as no configured colour and leaves the view's own
                // background; the same check guards the text colours below.
                if (buttonColor != -1) {
                    active_view.setBackgroundDrawable(FeedAdsCommonFun.getActionBackground(buttonColor));
                }
                int textColor = gameColorUtil.getAdsViewRect(FeedAdsView.VCAction);
                if (textColor != -1) {
                    active_view.setTextColor(textColor);
                }
            }

            // 标题
            int textColor = gameColorUtil.getAdsViewRect(FeedAdsView.VCTitle);
            if (title_view != null) {
                LayoutParams paramsTitle = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                // Without an icon the title starts at the 8dp inset: 776 wide, 50-24=26 tall, top
                // 424 in the example. With an icon it starts where the icon column ends: left 200,
                // top 400, size 600×50.
                if (icon_view == null) {
                    title_width = (int)(width * 0.8f) - title_left_padding;
                    title_height = (int)(height * 0.1f) - title_top_padding;

                    paramsTitle.leftMargin = title_left_padding;
                    paramsTitle.topMargin = (int) (height * 0.8f) + title_top_padding;
                } else {
                    title_width = (int)(width * 0.6f);
                    title_height = (int) (height * 0.1f);

                    paramsTitle.leftMargin = (int) (width * 0.2f);
                    paramsTitle.topMargin = (int) (height * 0.8f);
                }

                paramsTitle.width = title_width;
                paramsTitle.height = title_height;
                paramsTitle.gravity = Gravity.LEFT;
                title_view.setLayoutParams(paramsTitle);

                //title字体
                title_view.setMaxEms(15);
                title_view.setEllipsize(TextUtils.TruncateAt.END);
                title_view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
                title_view.setGravity(Gravity.CENTER_VERTICAL);
                title_view.setMaxLines(1);
                title_view.getPaint().setFakeBoldText(true);
                title_view.setSingleLine();
                if (textColor != -1) {
                    title_view.setTextColor(textColor);
                }
            }

            // 子标题
            if (sub_title_view != null) {
                LayoutParams paramsSubTitle = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                // This uses the same two cases one tenth lower, at top 450 with an icon or 474
                // without. title_width and title_height are recalculated here, not carried over
                // from the title.
                if (icon_view == null) {
                    title_width = (int)(width * 0.8f) - title_left_padding;
                    title_height = (int)(height * 0.1f) - title_top_padding;

                    paramsSubTitle.leftMargin = title_left_padding;
                    paramsSubTitle.topMargin = (int) (height * 0.9f) + title_top_padding;
                } else {
                    title_width = (int)(width * 0.6f);
                    title_height = (int) (height * 0.1f);

                    paramsSubTitle.leftMargin = (int) (width * 0.2f);
                    paramsSubTitle.topMargin = (int) (height * 0.9f);
                }

                paramsSubTitle.width = title_width;
                paramsSubTitle.height = title_height;
                paramsSubTitle.gravity = Gravity.LEFT;
                sub_title_view.setLayoutParams(paramsSubTitle);

                //title字体
                sub_title_view.setSingleLine();
                sub_title_view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
                sub_title_view.setMaxEms(30);
                sub_title_view.setEllipsize(TextUtils.TruncateAt.END);
                sub_title_view.setMaxLines(1);
                if (textColor != -1) {
                    sub_title_view.setTextColor(textColor);
                }
            }


        } else if (info.company.toLowerCase().contains("vungle")) {
            // Vungle大图布局：占满整个width和height
            LayoutParams paramsMediaVungle = new LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT);
            paramsMediaVungle.leftMargin = 0;
            paramsMediaVungle.topMargin = 0;
            paramsMediaVungle.width = width;
            paramsMediaVungle.height = height;
            paramsMediaVungle.gravity = Gravity.LEFT | Gravity.TOP;
            media_view.setLayoutParams(paramsMediaVungle);
        }



        // The ending is the same as in the new layout, with parent_view given the full
        // width×height slot.
        cocos2dxAdsView.addView(info.parent_view, new RelativeLayout.LayoutParams(width, height));
        info.trackShow(cocos2dxAdsView);
        addAdsClickListener(info, cocos2dxAdsView, cocos2dxAdsView);
    }
}
