package com.calbetor.sdk.common.ads.widget.webview;

import android.content.Context;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * 把页面加载进度通知给浏览页的进度条
 */
public class JMChromeClient extends WebChromeClient {

    private final ChromeClientListener listener;

    public interface ChromeClientListener {
        void setWebViewProgress(int progress, boolean loadProgress, boolean success);
    }

    public JMChromeClient(Context context, ChromeClientListener listener) {
        this.listener = listener;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        if (listener != null) {
            listener.setWebViewProgress(newProgress, newProgress < 100, newProgress == 100);
        }
    }
}
