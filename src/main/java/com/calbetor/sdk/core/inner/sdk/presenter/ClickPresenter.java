package com.calbetor.sdk.core.inner.sdk.presenter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.calbetor.sdk.common.ads.JMBrowserActivity;
import com.calbetor.sdk.common.ads.JMDService;
import com.calbetor.sdk.common.ads.biz.AdEntity;
import com.calbetor.sdk.common.dynamic.util.LogUtil;

/**
 * 广告点击：有可打开的 deeplink 时打开应用；否则 action "1" 在 JMBrowserActivity 打开落地页，action "2" 交给 JMDService 下载应用
 */
public class ClickPresenter {

    private final Context context;
    private final AdEntity adEntity;

    public ClickPresenter(Context context, AdEntity adEntity) {
        this.context = context;
        this.adEntity = adEntity;
    }

    public void handleClick(float downX, float downY, float upX, float upY) {
        if (adEntity == null || adEntity.getAd_action() == null) {
            LogUtil.w("click: no ad action");
            return;
        }
        AdEntity.AdActionBean action = adEntity.getAd_action();
        // 有 deeplink 且本机能打开时直接打开应用
        if (!TextUtils.isEmpty(action.getDeeplink())) {
            Intent deeplink = new Intent(Intent.ACTION_VIEW, Uri.parse(action.getDeeplink()));
            deeplink.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (deeplink.resolveActivity(context.getPackageManager()) != null) {
                context.startActivity(deeplink);
                return;
            }
        }
        // action "2" 下载应用
        if ("2".equals(action.getAction()) && !TextUtils.isEmpty(action.getUrl())) {
            JMDService.startDownload(context, adEntity, action.getUrl());
        } else if ("1".equals(action.getAction()) && !TextUtils.isEmpty(action.getUrl())) {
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
