/*
 * Shows a video ad full screen. doVideo builds a VideoController from the ad data, loads it, and
 * reports the load result through setAdStatus. showView copies the controller's files, maps and
 * text into a Bundle and starts VideoAct for a result. onActivityResult reads back the click and
 * completion flags, reports them and closes the view. mVideoController is only set in doVideo, so
 * showView depends on doVideo having run first.
 */
package com.weltaria.api.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.weltaria.api.act.VideoAct;
import com.weltaria.api.base.BaseView;
import com.weltaria.api.utils.DBTDelegate;
import com.weltaria.api.utils.Logger;
import com.weltaria.api.video.VideoController;
import com.weltaria.common.UserApp;

public class VideoView extends BaseView {
    /**
     * Passed to the base class as the adapter type and used as the log tag; a returned result is
     * only accepted when its position_type extra equals this value.
     */
    private final static String ADAPTERTYPE = "video";
    /**
     * Stays null until doVideo runs; showView reads every value from it.
     */
    private VideoController mVideoController;

    public VideoView(Context context, int networkType, String positionType, String data, DBTDelegate mDBTDelegate) {
        super(context, ADAPTERTYPE, networkType, positionType, data, mDBTDelegate);
    }

    @Override
    protected void addRootView(RelativeLayout rl) {
        Logger.LogD(ADAPTERTYPE, "addRootView");
        RelativeLayout.LayoutParams rlLP = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // Opaque black (alpha ff), so nothing behind the full-size root layer shows through.
        rootView.setBackgroundColor(0xff000000);
        // Swallow all touches so they don't reach views underneath
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        addView(rootView, rlLP);
    }

    public void onResume() {

    }

    public void onPause() {

    }

    @Override
    public void doVideo() {
        mVideoController = new VideoController(ctx);
        mVideoController.setVideoData(data);
        mVideoController.setVideoStateListener(new VideoController.VideoStateListener() {
            @Override
            public void LoadSuccess(Boolean LoadState) {
                // true maps to RequestSuccess and false maps to RequestFail; no other status is
                // set here.
                if (LoadState) {
                    setAdStatus(AdStatus.RequestSuccess); //广告成功下载
                } else {
                    setAdStatus(AdStatus.RequestFail); //广告下载失败
                }
            }
        });
        // The listener is attached before load() so that a result reported by loading reaches
        // setAdStatus.
        mVideoController.load();
    }

    @Override
    protected RelativeLayout.LayoutParams getHtmlLayoutParams() {
        RelativeLayout.LayoutParams rparams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // Combined with MATCH_PARENT and zero margins, the HTML content fills and centres in the
        // container.
        rparams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        rparams.setMargins(0, 0, 0, 0);
        return rparams;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.LogD(ADAPTERTYPE, "onActivityResult  requestCode : " + requestCode + "  resultCode : " + resultCode + "  data : " + data);
        // Defaults to -1 when the extra is absent, so a missing api_id only matches if mApiID is
        // also -1.
        int api_id = data.getIntExtra("api_id", -1);
        String position_type = data.getStringExtra("position_type");
        // All three conditions must hold. TextUtils.equals treats a null position_type as unequal
        // to "video", and any rejected result leaves the view open with nothing reported.
        if (resultCode == Activity.RESULT_OK && mApiID == api_id && TextUtils.equals(position_type, ADAPTERTYPE)) {
            Boolean video_click = data.getBooleanExtra("video_click", false);
            if (video_click) {
                // Both flags may be set in one result; the click is always reported before
                // completion.
                setAdStatus(AdStatus.ClickAPI, "");
            }
            Boolean video_complete = data.getBooleanExtra("video_complete", false);
            if (video_complete) {
                setAdStatus(AdStatus.Complete);
            }

            // Closing happens only for an accepted result, after both statuses are reported.
            close();
        }

    }

    @Override
    public void showView() {
        // Tracking and deep-link maps go in as Serializable extras. Each value comes from the
        // loaded controller, so this must follow doVideo.
        Bundle bundle = new Bundle();
        bundle.putString("videoPath", mVideoController.getFilePath());
        bundle.putInt("videoDura", mVideoController.getVideoDura());
        bundle.putSerializable("videoPgtMap", mVideoController.getPgtMap());
        bundle.putSerializable("videoEvtMap", mVideoController.getEvtMap());
        bundle.putString("cadStart", mVideoController.getCadStartFile());
        bundle.putString("cadEnd", mVideoController.getCadEndFile());
        bundle.putString("dpUrl", mVideoController.getDeepLink());
        bundle.putSerializable("dpUrlList", mVideoController.getDeepLinkList());
        bundle.putInt("urlAtt", mVideoController.getUrlAtt());
        bundle.putString("urlAtu", mVideoController.getUrlAtu());
        bundle.putInt("clickPosType", mVideoController.getClickPosType());
        bundle.putSerializable("trackMap", mVideoController.getTrackMap());
        bundle.putString("positionType", positionType);
        // mApiID is the value that onActivityResult compares against the api_id extra coming back.
        bundle.putInt("apiId", mApiID);
        bundle.putString("dlpkg", mVideoController.getDlPkg());
        bundle.putInt("keep", mVideoController.getKeepTime());
        bundle.putString("icon", mVideoController.getIconFile());
        bundle.putString("title", mVideoController.getTitle());
        bundle.putString("subtitle",mVideoController.getSubhead());
        bundle.putString("text",mVideoController.getText());
        // Started for a result so that onActivityResult receives the click and completion flags;
        // the base showView runs after the launch.
        UserApp.startActivityForResult(ctx, VideoAct.class, false, bundle);
        super.showView();
    }

    @Override
    public void removeVideo() {
        Logger.LogD(ADAPTERTYPE, "removeVideo");
        super.removeVideo();
    }

}
