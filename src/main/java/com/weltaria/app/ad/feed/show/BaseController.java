package com.weltaria.app.ad.feed.show;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velrivex.caipu.R;
import com.weltaria.app.ad.feed.FeedAdsGameInfo;
import com.weltaria.app.ad.feed.FeedAdsInfo;
import com.weltaria.app.ad.feed.FeedAdsView;

/**
 * 信息流广告渲染：按广告位类型和是否配置了区域选择布局，把广告的各个View放进广告容器
 */
public abstract class BaseController {
    protected String TAG = "DBT-FeedAds-" + getClass().getSimpleName();

    protected FeedAdsInfo info;
    protected Context ctx;
    protected int width;
    protected int height;
    protected RelativeLayout cocos2dxAdsView;
    protected FeedAdsGameInfo gameRectUtils;
    protected FeedAdsGameInfo gameColorUtil;

    public void showAds(Context ctx, FeedAdsInfo info, RelativeLayout adsView, FeedAdsGameInfo gameInfo,
                        int adsType, int width, int height) {
        this.ctx = ctx;
        this.info = info;
        this.cocos2dxAdsView = adsView;
        this.gameRectUtils = gameInfo;
        this.gameColorUtil = gameInfo;
        this.width = width;
        this.height = height;
        switch (adsType) {
            case FeedAdsView.ADS_TYPE_SMALL:
                showSmallAds();
                break;
            case FeedAdsView.ADS_TYPE_SMALL_VIDEO:
                showSmallVideoAds();
                break;
            default:
                if (gameInfo.hasAdsViewRect(FeedAdsView.VNPicture)) {
                    showNewBigAds();
                } else {
                    showOldBigAds();
                }
                break;
        }
    }

    protected abstract void showNewBigAds();

    protected abstract void showOldBigAds();

    protected abstract void showSmallAds();

    protected abstract void showSmallVideoAds();

    /**
     * 在左上角加"广告"标识
     */
    protected void addAdText(Context ctx, ViewGroup view) {
        TextView adText = new TextView(ctx);
        adText.setText(R.string.dbt_feed_ad_mark);
        adText.setTextSize(9);
        adText.setTextColor(Color.WHITE);
        adText.setBackgroundColor(0x99000000);
        adText.setPadding(4, 0, 4, 0);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.LEFT | Gravity.TOP;
        view.addView(adText, params);
    }

    protected void removeView(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    protected void addAdsClickListener(final FeedAdsInfo info, View clickView, final View adsView) {
        clickView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                info.trackClick(adsView);
            }
        });
    }
}
