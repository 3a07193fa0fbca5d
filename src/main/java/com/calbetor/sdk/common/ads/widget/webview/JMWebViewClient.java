package com.calbetor.sdk.common.ads.widget.webview;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.calbetor.sdk.common.dynamic.util.LogUtil;

/**
 * http(s) 页面在 WebView 内打开，其他协议（应用的 deeplink）交给系统；页面加载完成后通知标题
 */
public class JMWebViewClient extends WebViewClient {

    private final Context context;
    private final WebViewClientListener listener;

    public interface WebViewClientListener {
        void setTitle(String title);
    }

    public JMWebViewClient(Context context, WebViewClientListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url.startsWith("http://") || url.startsWith("https://")) {
            return false;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            LogUtil.e(e.toString());
        }
        return true;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (listener != null) {
            listener.setTitle(view.getTitle());
        }
    }
}
