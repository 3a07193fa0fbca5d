package com.calbetor.sdk.common.ads.widget.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.calbetor.sdk.common.ads.JMDService;
import com.calbetor.sdk.common.ads.biz.AdEntity;

/**
 * 广告页面的 WebView：开启脚本，页面里的下载交给下载服务
 */
public class JMWebView extends WebView {

    private AdEntity adEntity;

    @SuppressLint("SetJavaScriptEnabled")
    public JMWebView(Context context) {
        super(context);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                JMDService.startDownload(getContext(), adEntity, url);
            }
        });
    }

    public void setAdEntity(AdEntity adEntity) {
        this.adEntity = adEntity;
    }
}
