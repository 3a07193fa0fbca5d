// Stand-in for the Pangle (TT) ad SDK express ad: render makes the plain placeholder ad view, in the size its
// slot accepts, and reports its render and show on the main thread; a tap reports a click; an interaction ad
// opens the placeholder screen.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import stubs.ads.StubAd;

public class TTNativeExpressAd {

    private final Context context;
    private final String codeId;
    private final AdSlot slot;
    private ExpressAdInteractionListener listener;
    private View view;

    TTNativeExpressAd(Context context, AdSlot slot) {
        this.context = context;
        this.codeId = slot.codeId;
        this.slot = slot;
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener l) {
        listener = l;
    }

    public void setSlideIntervalTime(int ms) {
    }

    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
    }

    public void setVideoAdListener(ExpressVideoAdListener l) {
    }

    public View getExpressAdView() {
        return view;
    }

    public void render() {
        view = StubAd.view(context, codeId, new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdClicked(view, 1);
                }
            }
        });
        // The placeholder takes the size the slot accepts, as a rendered express ad does.
        float density = context.getResources().getDisplayMetrics().density;
        view.setMinimumWidth(slot.expressWidthDp > 0 ? Math.round(slot.expressWidthDp * density) : slot.imageWidth);
        view.setMinimumHeight(slot.expressHeightDp > 0 ? Math.round(slot.expressHeightDp * density) : slot.imageHeight);
        StubAd.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onRenderSuccess(view, 320, 50);
                }
                StubAd.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onAdShow(view, 1);
                        }
                    }
                });
            }
        });
    }

    public void showInteractionExpressAd(Activity activity) {
        StubAd.open(activity, codeId, new StubAd.Screen() {
            @Override
            public void onShow() {
            }

            @Override
            public void onClick() {
                if (listener != null) {
                    listener.onAdClicked(view, 1);
                }
            }

            @Override
            public void onClose() {
                if (listener instanceof AdInteractionListener) {
                    ((AdInteractionListener) listener).onAdDismiss();
                }
            }
        });
    }

    public void destroy() {
        listener = null;
        view = null;
    }

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    public interface AdInteractionListener extends ExpressAdInteractionListener {
        void onAdDismiss();
    }

    public interface ExpressVideoAdListener {
        void onVideoLoad();

        void onVideoError(int errorCode, int extraCode);

        void onVideoAdStartPlay();

        void onVideoAdPaused();

        void onVideoAdContinuePlay();

        void onProgressUpdate(long current, long duration);

        void onVideoAdComplete();

        void onClickRetry();
    }
}
