/*
 * Base for full-screen ad activities: onCreate makes the window title-less and full screen, then
 * hands setup to initBaseView, and finishActivity tells the listener matching the current type
 * that the ad closed before finishing. Nothing here sets type or the two listeners, so type stays
 * TYPE_REWARD and the listeners stay null unless a subclass assigns them.
 */
package com.calbetor.sdk.core.inner.base.core.sdk;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;

import com.calbetor.sdk.common.ads.biz.AdEntity;
import com.calbetor.sdk.common.dynamic.util.LogUtil;
import com.calbetor.sdk.core.inner.sdk.ads.AdService.FullVideoListener;
import com.calbetor.sdk.core.inner.sdk.ads.AdService.RewardVideoListener2;

public abstract class BaseActivity extends Activity {

    protected AdEntity adEntity;
    /**
     * Intent extra key under which AdServiceImpl passes TYPE_REWARD or TYPE_FULL when launching
     * the ad activity.
     */
    public static final String TYPE = "type";
    public static final int TYPE_REWARD = 0;
    public static final int TYPE_FULL = 1;
    protected int type = TYPE_REWARD;

    protected RewardVideoListener2 listener;
    protected FullVideoListener fullVideoListener;
    public float dx, dy, ux ,uy;

    protected abstract void initBaseView(Bundle savedInstanceState);

    public void finishActivity() {
        LogUtil.d("---finish reward video activity");
        try {
            // Any type other than TYPE_REWARD takes the full-screen branch; a null listener for
            // the chosen branch is skipped, and an exception from the callback is logged so
            // finish() still runs.
            if(type == TYPE_REWARD) {
                if(listener != null) {
                    listener.onCloseAd();
                }
            }else{
                if(fullVideoListener != null) {
                    fullVideoListener.onCloseAd();
                }
            }
        }catch (Exception e){
            LogUtil.e(e.toString());
        }
        this.finish();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        try {
            // requestFeature must run before content is set, hence before super.onCreate and
            // initBaseView; a failure is logged and the activity continues with its default
            // window.
            getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            final int flag = WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setFlags(flag, flag);
        }catch (Throwable throwable){
            LogUtil.e(throwable.toString());
        }

        super.onCreate(savedInstanceState);
        initBaseView(savedInstanceState);
    }

    /**
     * Takes a Configuration.ORIENTATION_* value and maps it to the matching ActivityInfo constant;
     * any other value changes nothing. Both branches force FLAG_FULLSCREEN, landscape adds
     * FLAG_LAYOUT_IN_SCREEN, and portrait clears FLAG_LAYOUT_NO_LIMITS.
     */
    public void setScreenOrientation(int orientation){
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            final WindowManager.LayoutParams attrs = getWindow().getAttributes();
            attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(attrs);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        }
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            final WindowManager.LayoutParams attrs = getWindow().getAttributes();
            attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(attrs);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
    }


}
