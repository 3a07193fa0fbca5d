package com.weltaria.app.ad.feed;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.jh.adapters.DAUNativeAdsInfo;
import com.velrivex.caipu.R;
import com.weltaria.common.utils.TypeUtil;

import java.util.Map;

/**
 * 一条信息流广告：原生广告内容中的各个View和属性，供渲染控制器布局
 */
public class FeedAdsInfo {
    private final DAUNativeAdsInfo mAdsInfo;

    public ViewGroup parent_view;
    public ViewGroup media_view;
    public View icon_view;
    public TextView title_view;
    public TextView sub_title_view;
    public Button active_view;
    public ViewGroup ads_root_view;
    public int showType;
    public String company;
    public String ration_name;
    private String click_button_txt;

    public FeedAdsInfo(DAUNativeAdsInfo adsInfo) {
        mAdsInfo = adsInfo;
        Map<String, Object> content = adsInfo.getContent();
        parent_view = (ViewGroup) content.get("parent_view");
        media_view = (ViewGroup) content.get("media_view");
        icon_view = (View) content.get("icon_view");
        title_view = (TextView) content.get("title_view");
        sub_title_view = (TextView) content.get("subtitle_view");
        active_view = (Button) content.get("active_view");
        click_button_txt = TypeUtil.ObjectToString(content.get("click_button_txt"));
        company = TypeUtil.ObjectToString(content.get("company"));
        ration_name = TypeUtil.ObjectToString(content.get("ration_name"));
        Object type = content.get("type");
        showType = type instanceof Integer ? (Integer) type : 0;
    }

    public boolean isCompanyAds(String name) {
        return company != null && company.toLowerCase().contains(name.toLowerCase());
    }

    public String getClickButtonTxt(Context ctx) {
        if (TextUtils.isEmpty(click_button_txt)) {
            return ctx.getString(R.string.dbt_api_detail);
        }
        return click_button_txt;
    }

    public void trackShow(View view) {
        mAdsInfo.onShowNativeAd(view);
    }

    public void trackClick(View view) {
        mAdsInfo.onClickNativeAd(view);
    }
}
