package com.calbetor.sdk.core.inner.sdk.presenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.calbetor.sdk.common.ads.JMBrowserActivity;
import com.calbetor.sdk.common.ads.biz.AdEntity;
import com.calbetor.sdk.common.dynamic.util.LogUtil;

/**
 * 广告点击：action "1" 在 JMBrowserActivity 打开落地页
 */
public class ClickPresenter {

    private final Context context;
    private final AdEntity adEntity;
    float downX, downY, upX, upY;

    public ClickPresenter(Context context, AdEntity adEntity) {
        this.context = context;
        this.adEntity = adEntity;
    }

    public void setTouchPoints(float downX, float downY, float upX, float upY) {
        this.downX = downX;
        this.downY = downY;
        this.upX = upX;
        this.upY = upY;
    }

    public void handleClick(float downX, float downY, float upX, float upY) {
        setTouchPoints(downX, downY, upX, upY);
        if (adEntity == null || adEntity.getAd_action() == null) {
            LogUtil.w("click: no ad action");
            return;
        }
        AdEntity.AdActionBean action = adEntity.getAd_action();
        if ("1".equals(action.getAction()) && !TextUtils.isEmpty(action.getUrl())) {
            Intent intent = new Intent(context, JMBrowserActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("url", action.getUrl());
            intent.putExtra("bundle", bundle);
            intent.putExtra("ad", adEntity);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
