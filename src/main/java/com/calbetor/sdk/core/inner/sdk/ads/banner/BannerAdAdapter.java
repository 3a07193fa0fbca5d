/*
 * Builds a banner ad on top of AdViewController. getContainer lazily creates the BannerAdView
 * host, initView finds its FrameLayout container, and initData parses the slot JSON and fills that
 * container with a GIF or HTML creative plus a close button. initView and initData both
 * dereference adView, so getContainer must run before them. The adapter and its view share one
 * BannerAdListener2. createCommonListener supplies this adapter, and notifyAdReady forwards to
 * onAdLoad. release cancels the view's handler and drops the view and the three listener fields.
 */
package com.calbetor.sdk.core.inner.sdk.ads.banner;

import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.calbetor.sdk.common.ads.JmAdSlot;
import com.calbetor.sdk.common.ads.widget.gif.GifView;
import com.calbetor.sdk.common.ads.widget.webview.JMWebView;
import com.calbetor.sdk.common.dynamic.util.ScreenUtil;
import com.calbetor.sdk.common.dynamic.util.Utils;
import com.calbetor.sdk.common.dynamic.util.error.ErrorUtils;
import com.calbetor.sdk.core.inner.CoreManager;
import com.calbetor.sdk.core.inner.base.core.sdk.AdViewController;
import com.calbetor.sdk.core.inner.base.core.sdk.AdViewHost;
import com.calbetor.sdk.core.inner.sdk.ads.AdService.BannerAdListener2;
import com.calbetor.sdk.core.inner.sdk.listener.AdListener;
import com.calbetor.sdk.core.inner.sdk.ui.LayoutParamsFactory;
import com.calbetor.sdk.core.inner.sdk.ui.ResourceIds;
import com.calbetor.sdk.core.inner.sdk.util.CommonUtil2;
import com.calbetor.sdk.core.inner.sdk.util.parser.AdListParser;

public final class BannerAdAdapter extends AdViewController implements AdViewHost, BannerAd
{
    /**
     * Created lazily by getContainer and set to null by release. getView returns this field as is,
     * so it is null before the first getContainer call and after release.
     */
    private com.calbetor.sdk.core.inner.sdk.ads.banner.BannerAdView adView;
    /**
     * The same object the view receives as its adListener, so errors reported through either field
     * reach one callback.
     */
    private BannerAdListener2 adListener2;
    /**
     * Supplies the raw JSON (jsonString or dataJson), the slot size and the cycle time; initData
     * stores the parsed ad list back into it.
     */
    JmAdSlot    adSlot;

    public BannerAdAdapter(final JmAdSlot adSlot, final AdListener adListener) {
        super(adListener);
        this.adSlot = adSlot;
        // Same cast rule as BannerAdView: the listener must be a BannerAdListener2 or null.
        this.adListener2 = (BannerAdListener2) adListener;
    }

    @Override
    public ViewGroup getContainer() {
        // Later calls return the same view, so the listener is bound only when the view is first
        // created.
        if (this.adView == null) {
            this.adView = new com.calbetor.sdk.core.inner.sdk.ads.banner.BannerAdView(Utils.getContext(), this.adListener2);
        }
        return this.adView;
    }
    
    @Override
    public View getView() {
        return this.adView;
    }
    
    @Override
    public void release() {
        // When no view exists, nothing is cleared, not even the listeners.
        if (this.adView != null) {
            // Cancels everything posted on the view's handler, including the pending cycle-time
            // onCloseAd.
            Handler h = this.adView.handler;
            // The view creates its handler only on first attach, so it is still null if the view
            // never attached.
            if (h != null) {
                h.removeCallbacksAndMessages(null);
            }
            this.adView = null;
            this.adListener = null;
            this.commonListener = null;
            this.adListener2 = null;
        }
    }
    
    @Override
    public int getLayoutId() {
        return Utils.getId(ResourceIds.bannerLayout, "layout");
    }
    
    @Override
    public AdViewHost createCommonListener() {
        return this;
    }
    
    @Override
    public void initView() {
        // Throws NullPointerException if getContainer has not created adView yet. The FrameLayout
        // found here is where initData adds the creative and the close button.
        this.adView.container = Utils.getViewById(adView, Utils.getId(ResourceIds.Id.containerId, "id"), android.widget.FrameLayout.class);
    }

    @Override
    public void initData() {
        // new Handler() binds to the calling thread's looper, so the build runs as a later message
        // on that thread rather than inside initData.
        new Handler().post(new Runnable() {

            @Override
            public void run() {
                try {
                    // Prefers the raw jsonString; a null or empty one falls back to dataJson
                    // serialized with toString.
                    final String json = !TextUtils.isEmpty(BannerAdAdapter.this.adSlot.jsonString) ? BannerAdAdapter.this.adSlot.jsonString : BannerAdAdapter.this.adSlot.dataJson.toString();
                    final JmAdSlot targetSlot = BannerAdAdapter.this.adSlot;
                    targetSlot.setAdListEntity(AdListParser.parse(json));
                    // Only ad type "270" is accepted. Any other value reports error 25600 and
                    // leaves the container empty.
                    if (!"270".equalsIgnoreCase(BannerAdAdapter.this.adSlot.getAdEntity().getAd_type())) {
                        if (BannerAdAdapter.this.adListener2 != null) {
                            BannerAdAdapter.this.adListener2.onAdError(ErrorUtils.getErrorInfo(25600));
                        }
                        return;
                    }
                    final BannerAdView bannerView = BannerAdAdapter.this.adView;
                    final JmAdSlot slot = BannerAdAdapter.this.adSlot;
                    bannerView.adSlot = slot;
                    // The slot value is in seconds and is stored as milliseconds, so 30 becomes
                    // 30000. The field is static, so this overwrites the cycle time for every
                    // BannerAdView instance.
                    BannerAdView.bannerCycleTime = slot.bannerCycleTime * 1000;
                    // Only the first entity is shown. An empty list throws here and reaches the
                    // outer catch, which reports 25088.
                    bannerView.adEntity = slot.getAdEntity().getAdEntityList().get(0);
                    try {
                        // mtype "1" builds a GifView and "2" a web view from inline HTML. "3" or
                        // any other value adds no creative, though the close button is still added
                        // below. A null mtype throws, so the inner catch reports 25088 and no
                        // close button is added.
                        if (bannerView.adEntity.getMtype().equalsIgnoreCase("1")) {
                            bannerView.gifView = new GifView(bannerView.context);
                            bannerView.gifView.setOnTouchListener(new View.OnTouchListener() {
                                public boolean onTouch(View view, MotionEvent event) {
                                    switch (event.getAction()) {
                                        // Action 0 is ACTION_DOWN and records the start point for
                                        // the click report.
                                        case 0: {
                                            bannerView.downX = event.getX();
                                            bannerView.downY = event.getY();
                                            break;
                                        }
                                        // Actions 1 and 2 are ACTION_UP and ACTION_MOVE; they
                                        // record the end point. touchReported lets only the first
                                        // of them report a click until handleAdClick clears the
                                        // flag 5000 ms later.
                                        case 1:
                                        case 2: {
                                            bannerView.upX = event.getX();
                                            bannerView.upY = event.getY();
                                            if (!bannerView.touchReported.get()) {
                                                bannerView.touchReported.set(true);
                                                bannerView.handleAdClick();
                                            }
                                            break;
                                        }
                                    }
                                    // Returning false leaves the event unconsumed, so the view's
                                    // own handling, including the click listener below, still
                                    // runs.
                                    return false;
                                }
                            });

                            bannerView.gifView.setOnClickListener(new View.OnClickListener() {
                                public void onClick(final View view) {
                                    bannerView.handleAdClick();
                                }
                            });
                            bannerView.gifView.setScaleType(ImageView.ScaleType.FIT_XY);

                            // A non-positive slot width or height falls back to -1, the platform's
                            // MATCH_PARENT value. Gravity 17 is Gravity.CENTER.
                            FrameLayout.LayoutParams param = LayoutParamsFactory.create(slot.width > 0 ? slot.width : -1, slot.height > 0 ? slot.height : -1);
                            param.gravity = 17;
                            // Removes any earlier creative before adding the GIF; the HTML branch
                            // below adds its view without clearing.
                            bannerView.container.removeAllViews();
                            bannerView.container.addView(bannerView.gifView, param);
                            // Takes the first picture URL. loadImage(false) only fetches it and,
                            // on success, signals readiness through the common listener; the GIF
                            // itself is decoded by loadImage(true) on attach.
                            bannerView.picUrl = bannerView.adEntity.getPic().get(0);
                            bannerView.loadImage(false);
                        }
                        else if (bannerView.adEntity.getMtype().equalsIgnoreCase("2")) {
                            // Empty HTML reports error 25088 through the view's listener instead
                            // of adding a web view.
                            if (!CommonUtil2.isEmpty(bannerView.adEntity.getHtml())) {
                                (bannerView.webView = new JMWebView(bannerView.context)).getSettings().setSupportZoom(false);
                                bannerView.webView.setBackgroundColor(-1);
                                bannerView.webView.setAdEntity(bannerView.adEntity);
                                bannerView.webView.setOnTouchListener(new View.OnTouchListener() {
                                    public boolean onTouch(final View view, final MotionEvent motionEvent) {
                                        switch (motionEvent.getAction()) {
                                            case 0: {
                                                bannerView.downX = motionEvent.getX();
                                                bannerView.downY = motionEvent.getY();
                                                break;
                                            }
                                            case 1:
                                            case 2: {
                                                bannerView.upX = motionEvent.getX();
                                                bannerView.upY = motionEvent.getY();
                                                if (!bannerView.touchReported.get()) {
                                                    bannerView.touchReported.set(true);
                                                    bannerView.handleAdClick();
                                                }
                                                break;
                                            }
                                        }
                                        return false;
                                    }
                                });
                                bannerView.webView.setWebViewClient(new WebViewClient());
                                FrameLayout.LayoutParams lp = LayoutParamsFactory.create(slot.width > 0 ? slot.width : -1, slot.height > 0 ? slot.height : -1);
                                lp.gravity = 17;
                                bannerView.container.addView(bannerView.webView, lp);
                                // Uses empty base and history URLs, so the creative renders from
                                // the entity's HTML string alone. picUrl stays empty, so loadImage
                                // returns at once and never reaches notifyAdReady for this branch.
                                bannerView.webView.loadDataWithBaseURL("", bannerView.adEntity.getHtml(), "text/html", "UTF-8", "");
                            }
                            else if (bannerView.adListener != null) {
                                bannerView.adListener.onAdError(ErrorUtils.getErrorInfo(25088));
                            }
                        }
                        else if (bannerView.adEntity.getMtype().equalsIgnoreCase("3")) {
                        }
                    }
                    catch (Exception ex) {
                        // Creative setup failed. Reports 25088 and returns before the close button
                        // is added.
                        if (bannerView.adListener != null) {
                            bannerView.adListener.onAdError(ErrorUtils.getErrorInfo(25088));
                        }
                        return;
                    }
                    // The close button is set up separately. A failure here is only printed, and
                    // the creative stays in place.
                    try {
                        final ImageView imageView = new ImageView(bannerView.context);
                        imageView.setImageResource(Utils.getId("jm_close", "drawable"));
                        imageView.setOnClickListener(new View.OnClickListener() {
                            public void onClick(final View view) {
                                // Ignored while detached. Otherwise it hides the banner, cancels
                                // pending callbacks, frees the creative and reports onCloseAd.
                                if (!bannerView.attached.get()) {
                                    return;
                                }
                                bannerView.setVisibility(View.GONE);
                                if (bannerView.handler != null) {
                                    bannerView.handler.removeCallbacksAndMessages(null);
                                }
                                if (bannerView.gifView != null) {
                                    bannerView.gifView.free();
                                }
                                if (bannerView.webView != null) {
                                    bannerView.webView.destroy();
                                }
                                if (bannerView.adListener != null) {
                                    bannerView.adListener.onCloseAd();
                                }
                                CoreManager.getInstance().gc();
                            }
                        });
                        // A 15 dp square converted to pixels. Gravity 53 is Gravity.TOP |
                        // Gravity.RIGHT, which places the button in the top-right corner over the
                        // creative.
                        final FrameLayout.LayoutParams layoutParams = LayoutParamsFactory.create(ScreenUtil.dip2px(bannerView.context, 15.0f), ScreenUtil.dip2px(bannerView.context, 15.0f));
                        layoutParams.gravity = 53;
                        bannerView.container.addView(imageView, layoutParams);
                    }
                    catch (Exception ex2) {
                        ex2.printStackTrace();
                    }
                }
                catch (Exception ex3) {
                    // Parse errors, a missing ad entity and an empty entity list all end here with
                    // error 25088.
                    if (BannerAdAdapter.this.adListener2 != null) {
                        BannerAdAdapter.this.adListener2.onAdError(ErrorUtils.getErrorInfo(25088));
                    }
                }
            }
        });
    }
    
    @Override
    public void notifyAdReady() {
        // Passes this adapter to onAdLoad, so the receiver can get the banner through getView.
        if (this.adListener2 != null) {
            this.adListener2.onAdLoad(this);
        }
    }

}
