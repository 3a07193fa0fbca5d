package com.calbetor.sdk.common.ads;

import android.app.Activity;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calbetor.sdk.common.ads.biz.AdEntity;
import com.calbetor.sdk.common.ads.widget.webview.JMChromeClient;
import com.calbetor.sdk.common.ads.widget.webview.JMWebView;
import com.calbetor.sdk.common.ads.widget.webview.JMWebViewClient;
import com.calbetor.sdk.common.dynamic.util.LogUtil;
import com.calbetor.sdk.common.dynamic.util.ScreenUtil;
import com.calbetor.sdk.common.dynamic.util.Utils;
import com.calbetor.sdk.core.inner.CoreManager;
import com.calbetor.sdk.core.inner.sdk.ads.splash.SplashAdLoader;
import com.calbetor.sdk.core.inner.sdk.ui.LayoutParamsFactory;
import com.calbetor.sdk.core.inner.sdk.ui.ResourceIds;

/**
 * Activity that shows an ad landing page in a JMWebView. The URL comes from the "bundle" extra
 * under URL, and the AdEntity comes from the AD extra. Title and load progress arrive through the
 * chrome and web view client callbacks.
 */
public class JMBrowserActivity extends Activity implements JMChromeClient.ChromeClientListener,
        JMWebViewClient.WebViewClientListener {

    public static String URL = "url";
    public static String AD = "ad";
    private String rootUrl = "about:blank";
    private JMWebView webView;
    private View view;
    private ImageView webBack, webClose;
    private TextView webTitle;
    private ProgressBar progressBar;
    private FrameLayout container;

    private AdEntity adEntity;

    /**
     * Every close path ends here: back, close, the back key and setup failure. The inner try lets
     * a failing web view teardown still reach finish().
     */
    private void finishCurrentActivity() {
        try {
            if (SplashAdLoader.adListenerRef != null &&
                    SplashAdLoader.adListenerRef.get() != null) {
                SplashAdLoader.adListenerRef.get().onCloseAd();
                // Cleared after notifying, so a second close path does not fire onCloseAd again.
                SplashAdLoader.adListenerRef = null;
            }
            try {
                if (webView != null) {
                    LogUtil.d("-- has web view");
                    webView.removeAllViews();
                    webView.clearHistory();
                    webView.clearCache(true);
                    webView.loadUrl("about:blank");
                    webView.freeMemory();
                    // pauseTimers acts on all WebViews in the process, not only this one.
                    webView.pauseTimers();
                    webView.destroy();
                    // Nulled so later calls skip the teardown and onKeyDown stops using the
                    // destroyed view.
                    webView = null;
                }
            } catch (Exception ex) {
                LogUtil.e(ex.toString());
            }
            container.removeAllViews();
            CoreManager.getInstance().gc();
            this.finish();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Expects container and adEntity to be set. The web view is added first, so the progress bar,
     * added after it, draws on top in the FrameLayout. Loading starts last, after both clients are
     * attached, so title and progress callbacks reach this activity.
     */
    private void initBrowser() {
        webView = new JMWebView(this);
        webView.setAdEntity(adEntity);

        webView.setWebChromeClient(new JMChromeClient(this, this));
        webView.setWebViewClient(new JMWebViewClient(this, this));
        container.addView(webView, LayoutParamsFactory.createFrameParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        // The horizontal style is needed for setProgress to fill the layered progress drawable.
        ProgressBar progressBar = new ProgressBar(this,
                null,
                android.R.attr.progressBarStyleHorizontal);
        {
            progressBar.setId(-1001078227);
            Drawable[] layers = new Drawable[3];

            GradientDrawable backgroundDrawable = new GradientDrawable();
            backgroundDrawable.setShape(GradientDrawable.RECTANGLE);
            backgroundDrawable.setColor(0x33000000);
            backgroundDrawable.setSize(1, 1);
            backgroundDrawable.setCornerRadius(2);
            layers[0] = backgroundDrawable;

            GradientDrawable progressDrawable = new GradientDrawable();
            progressDrawable.setShape(GradientDrawable.RECTANGLE);
            progressDrawable.setColor(0xFFFF9A92);
            progressDrawable.setSize(1, 2);
            progressDrawable.setCornerRadius(2);
            // Clipped from the left by level. At progress 40 of max 100, the left 40% of the width
            // shows.
            layers[1] = new ClipDrawable(progressDrawable,
                    Gravity.LEFT, ClipDrawable.HORIZONTAL);

            GradientDrawable progressBackDrawable = new GradientDrawable();
            progressBackDrawable.setShape(GradientDrawable.RECTANGLE);
            progressBackDrawable.setColor(0xFFF72D17);
            progressBackDrawable.setSize(1, 1);
            progressBackDrawable.setCornerRadius(2);
            layers[2] = new ClipDrawable(progressBackDrawable,
                    Gravity.LEFT, ClipDrawable.HORIZONTAL);

            LayerDrawable layerDrawable = new LayerDrawable(layers);
            // These ids map layers to ProgressBar roles: index 0 is the background, 1 is secondary
            // progress and 2 is the drawn primary progress.
            layerDrawable.setId(0, android.R.id.background);
            layerDrawable.setId(1, android.R.id.secondaryProgress);
            layerDrawable.setId(2, android.R.id.progress);

            progressBar.setProgressDrawable(layerDrawable);
            progressBar.setMax(100);
        }
        JMBrowserActivity.this.progressBar = progressBar;
        // A 2dp strip pinned to the top edge over the page.
        FrameLayout.LayoutParams params = LayoutParamsFactory.createFrameParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ScreenUtil.dip2px(JMBrowserActivity.this, 2));
        params.gravity = Gravity.TOP;
        container.addView(progressBar, params);
        webView.loadUrl(rootUrl);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            // Must come before setContentView, or the window title feature can no longer be
            // changed.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            super.onCreate(savedInstanceState);
            int id1 = Utils.getId(ResourceIds.browserLayout, "layout");
            view = LayoutInflater.from(JMBrowserActivity.this).inflate(id1, null);

            setContentView(view);
            container = Utils.getViewById(view, Utils.getId(ResourceIds.Id.webContainer, "id"), FrameLayout.class);
            webBack = Utils.getViewById(view, Utils.getId(ResourceIds.Id.webBack, "id"), ImageView.class);
            webBack.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    JMBrowserActivity.this.finishCurrentActivity();
                }
            });

            webClose = Utils.getViewById(view, Utils.getId(ResourceIds.Id.webClose, "id"), ImageView.class);
            webClose.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    JMBrowserActivity.this.finishCurrentActivity();
                }
            });

            webTitle = Utils.getViewById(view, Utils.getId(ResourceIds.Id.webTitle, "id"), TextView.class);

            // Kept in its own try so missing extras still open the browser. With no "bundle"
            // extra, rootUrl stays about:blank. A bundle without the URL key sets it to null.
            // adEntity stays null without AD.
            try {
                rootUrl = getIntent().getBundleExtra("bundle").getString(URL);
                adEntity = (AdEntity) getIntent().getSerializableExtra(AD);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            initBrowser();
        } catch (Throwable ex) {
            ex.printStackTrace();
            finishCurrentActivity();
        }
    }


    /**
     * Back walks the page history first and closes only when there is nothing left to go back to.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (webView != null && webView.canGoBack()) {
                webView.goBack();
            } else {
                finishCurrentActivity();
            }
            return false;
        }
        return false;
    }

    /**
     * Fills the layout's title view. The window itself has no title bar because of
     * FEATURE_NO_TITLE.
     */
    @Override
    public void setTitle(String title) {
        if (webTitle != null) {
            webTitle.setText(title);
        }
    }

    /**
     * Visibility is applied before the value. Success hides the bar even when loadProgress is set,
     * and reaching 100 always hides it.
     */
    @Override
    public void setWebViewProgress(int progress, boolean loadProgress, boolean success) {
        if (progressBar != null) {
            if (loadProgress) {
                progressBar.setVisibility(View.VISIBLE);
            }
            if (success) {
                progressBar.setVisibility(View.GONE);
            }
            progressBar.setProgress(progress);
            if (progress == 100) {
                progressBar.setVisibility(View.GONE);
            }
        }
    }
}
