package com.weltaria.api.act;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import com.velrivex.caipu.R;
import com.weltaria.api.utils.Logger;

/**
 * 自有视频广告的播放界面：播放视频，点击打开广告链接，播完后可关闭；关闭时把点击和播完的结果返回给广告View
 */
public class VideoAct extends Activity {
    private static final String TAG = "VideoAct";

    private int apiId;
    private String positionType;
    private String urlAtu;
    private boolean isClick = false;
    private boolean isComplete = false;
    private View closeView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dbt_api_video_act);
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            bundle = new Bundle();
        }
        apiId = bundle.getInt("apiId", -1);
        positionType = bundle.getString("positionType");
        urlAtu = bundle.getString("urlAtu");

        ((TextView) findViewById(R.id.dbt_api_title)).setText(bundle.getString("title"));
        ((TextView) findViewById(R.id.dbt_api_text)).setText(bundle.getString("text"));
        findViewById(R.id.dbt_api_detail).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAdClick();
            }
        });
        closeView = findViewById(R.id.dbt_api_close);
        closeView.setVisibility(View.GONE);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithResult();
            }
        });

        VideoView videoView = findViewById(R.id.dbt_api_video);
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                Logger.LogD(TAG, "onCompletion");
                isComplete = true;
                closeView.setVisibility(View.VISIBLE);
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                Logger.LogD(TAG, "onError " + what);
                closeView.setVisibility(View.VISIBLE);
                return true;
            }
        });
        videoView.setVideoPath(bundle.getString("videoPath"));
        videoView.start();
    }

    private void onAdClick() {
        isClick = true;
        if (TextUtils.isEmpty(urlAtu)) {
            return;
        }
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(urlAtu)));
        } catch (ActivityNotFoundException e) {
            Logger.LogD(TAG, "no activity for " + urlAtu);
        }
    }

    @Override
    public void onBackPressed() {
        if (closeView.getVisibility() == View.VISIBLE) {
            finishWithResult();
        }
    }

    private void finishWithResult() {
        Intent data = new Intent();
        data.putExtra("api_id", apiId);
        data.putExtra("position_type", positionType);
        data.putExtra("video_click", isClick);
        data.putExtra("video_complete", isComplete);
        setResult(RESULT_OK, data);
        finish();
    }
}
