package com.calbetor.sdk.core.inner.sdk.ads.view;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.calbetor.sdk.common.ads.JmAdSlot;
import com.calbetor.sdk.common.ads.biz.AdEntity;
import com.calbetor.sdk.common.ads.widget.gif.GifUtil;
import com.calbetor.sdk.common.ads.widget.gif.GifView;
import com.calbetor.sdk.common.dynamic.util.LogUtil;
import com.calbetor.sdk.common.dynamic.util.ScreenUtil;
import com.calbetor.sdk.common.dynamic.util.Utils;
import com.calbetor.sdk.core.inner.sdk.ads.AdService;
import com.calbetor.sdk.core.inner.sdk.presenter.ClickPresenter;
import com.calbetor.sdk.core.inner.sdk.report.ClickReporter;


/**
 * 插屏广告对话框：素材（图片/动图或已下载的视频）按广告位尺寸居中显示，右上角关闭。
 * 显示时上报曝光并回调 onDisplayAd，点击素材走点击处理并回调 onClickAd，关闭回调 onCloseAd。
 */
public class AdDialogFragment extends DialogFragment {

    public static final String TAG = "JMInterstitial";

    public JmAdSlot adSlot;
    public AdEntity adEntity;
    public AdService.InterstitialAdListener2 adListener;
    Bitmap bitmap;
    byte[] data;
    String videoPath;
    private boolean displayed;
    private float dx, dy, ux, uy;

    public void showDialog(FragmentManager manager, String tag) {
        show(manager, tag);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        if (getDialog() != null) {
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        FrameLayout root = new FrameLayout(getActivity());
        int width = adSlot != null && adSlot.width > 0 ? adSlot.width : FrameLayout.LayoutParams.MATCH_PARENT;
        int height = adSlot != null && adSlot.height > 0 ? adSlot.height : FrameLayout.LayoutParams.MATCH_PARENT;
        View material;
        if (videoPath != null) {
            VideoView videoView = new VideoView(getActivity());
            videoView.setVideoPath(videoPath);
            videoView.start();
            material = videoView;
        } else {
            GifView gifView = new GifView(getActivity());
            gifView.setScaleType(ImageView.ScaleType.FIT_XY);
            Bitmap still = data == null ? null : GifUtil.adapterData(gifView, data);
            if (data != null && still == null) {
                gifView.setShowDimension(width, height);
                gifView.setGifImage(data);
            } else {
                gifView.setImageBitmap(bitmap);
            }
            material = gifView;
        }
        material.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    dx = event.getX();
                    dy = event.getY();
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    ux = event.getX();
                    uy = event.getY();
                }
                return false;
            }
        });
        material.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAdClick();
            }
        });
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width, height);
        lp.gravity = Gravity.CENTER;
        root.addView(material, lp);

        TextView adTag = new TextView(getActivity());
        adTag.setText("广告");
        adTag.setTextSize(10);
        adTag.setTextColor(Color.WHITE);
        adTag.setBackgroundColor(0x66000000);
        FrameLayout.LayoutParams tagLp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        tagLp.gravity = Gravity.BOTTOM | Gravity.START;
        root.addView(adTag, tagLp);

        ImageView close = new ImageView(getActivity());
        close.setImageResource(Utils.getId("jm_close", "drawable"));
        int size = ScreenUtil.dip2px(getActivity(), 24);
        FrameLayout.LayoutParams closeLp = new FrameLayout.LayoutParams(size, size);
        closeLp.gravity = Gravity.TOP | Gravity.END;
        root.addView(close, closeLp);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        if (!displayed) {
            displayed = true;
            ClickReporter.report(adEntity.getCreativeview(), "");
            ClickReporter.report(adEntity.getVm(), "");
            if (adListener != null) {
                adListener.onDisplayAd();
            }
        }
    }

    void onAdClick() {
        LogUtil.d("interstitial click");
        if (adListener != null) {
            adListener.onClickAd();
        }
        ClickReporter.ClickReportBuilder builder = new ClickReporter.ClickReportBuilder().setTouchPoints(dx, dy, ux, uy);
        builder.urls = adEntity.getCm();
        builder.build().send();
        new ClickPresenter(getActivity(), adEntity).handleClick(dx, dy, ux, uy);
    }

    @Override
    public void onDismiss(android.content.DialogInterface dialog) {
        super.onDismiss(dialog);
        if (adListener != null) {
            adListener.onCloseAd();
        }
    }
}
