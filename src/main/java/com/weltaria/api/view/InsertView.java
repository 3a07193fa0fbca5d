package com.weltaria.api.view;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.weltaria.api.base.BaseView;
import com.weltaria.api.utils.DBTDelegate;
import com.weltaria.api.utils.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自有插屏视频：load 请求并下载一条视频广告，show 打开视频界面播放，播放结果由 onActivityResult 返回
 */
public class InsertView extends BaseView {
    private final static String ADAPTERTYPE = "insert";
    private final static String POSITION_TYPE = "video";

    private VideoView mVideoView;
    private boolean isLoadAds = false;
    private boolean isRotate = false;

    public InsertView(Context context, int apiId, String appid, String pid, DBTDelegate delegate) {
        super(context, ADAPTERTYPE, apiId, POSITION_TYPE, requestData(apiId, appid, pid), delegate);
    }

    private static String requestData(int apiId, String appid, String pid) {
        JSONObject req = new JSONObject();
        try {
            req.put("apiId", apiId);
            req.put("appid", appid);
            req.put("pid", pid);
        } catch (JSONException e) {
            Logger.LogD(ADAPTERTYPE, "requestData " + e);
        }
        return req.toString();
    }

    @Override
    protected void addRootView(RelativeLayout rl) {
        addView(rl, getHtmlLayoutParams());
    }

    @Override
    protected RelativeLayout.LayoutParams getHtmlLayoutParams() {
        return new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * 是否允许横竖屏旋转
     */
    public void setRotate(boolean rotate) {
        isRotate = rotate;
    }

    public void load() {
        Logger.LogD(ADAPTERTYPE, "load rotate:" + isRotate);
        isLoadAds = false;
        if (mVideoView != null) {
            mVideoView.removeVideo();
        }
        mVideoView = new VideoView(ctx, mApiID, positionType, data, videoDelegate);
        mVideoView.doVideo();
    }

    public boolean isLoadAds() {
        return isLoadAds;
    }

    public void show() {
        if (!isLoadAds) {
            return;
        }
        isLoadAds = false;
        rootView.addView(mVideoView, getHtmlLayoutParams());
        mVideoView.showView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mVideoView != null) {
            mVideoView.onActivityResult(requestCode, resultCode, data);
        }
    }

    private final DBTDelegate videoDelegate = new DBTDelegate() {
        @Override
        public void onClicked(View view) {
            setAdStatus(AdStatus.ClickAPI);
        }

        @Override
        public void onClosedAd(View view) {
            close();
        }

        @Override
        public void onCompleted(View view) {
            setAdStatus(AdStatus.Complete);
        }

        @Override
        public void onDisplayed(View view) {
            setAdStatus(AdStatus.Show);
        }

        @Override
        public void onRecieveFailed(View view, String msg) {
            setAdStatus(AdStatus.RequestFail, msg);
        }

        @Override
        public void onRecieveSuccess(View view) {
            isLoadAds = true;
            setAdStatus(AdStatus.RequestSuccess);
        }

        @Override
        public void onSpreadPrepareClosed() {
            if (mDBTDelegate != null) {
                mDBTDelegate.onSpreadPrepareClosed();
            }
        }
    };
}
