package com.weltaria.api.base;

import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.weltaria.api.utils.DBTDelegate;
import com.weltaria.api.utils.Logger;

/**
 * 自有广告View的基类：保存广告参数，把广告状态转给 DBTDelegate
 */
public abstract class BaseView extends RelativeLayout {

    public enum AdStatus {
        RequestSuccess, RequestFail, Show, ClickAPI, Complete, Close
    }

    protected Context ctx;
    protected String adapterType;
    protected int mApiID;
    protected String positionType;
    protected String data;
    protected DBTDelegate mDBTDelegate;
    protected RelativeLayout rootView;

    public BaseView(Context context, String adapterType, int apiId, String positionType, String data, DBTDelegate delegate) {
        super(context);
        this.ctx = context;
        this.adapterType = adapterType;
        this.mApiID = apiId;
        this.positionType = positionType;
        this.data = data;
        this.mDBTDelegate = delegate;
        rootView = new RelativeLayout(context);
        addRootView(rootView);
    }

    protected abstract void addRootView(RelativeLayout rl);

    protected abstract RelativeLayout.LayoutParams getHtmlLayoutParams();

    /**
     * 请求广告
     */
    public void doVideo() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * 广告开始展示
     */
    public void showView() {
        setAdStatus(AdStatus.Show);
    }

    public void removeVideo() {
        rootView.removeAllViews();
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) {
            parent.removeView(this);
        }
    }

    public void close() {
        removeVideo();
        setAdStatus(AdStatus.Close);
    }

    public void setAdStatus(AdStatus status) {
        setAdStatus(status, "");
    }

    public void setAdStatus(AdStatus status, String msg) {
        Logger.LogD(adapterType, "setAdStatus " + status + " " + msg);
        if (mDBTDelegate == null) {
            return;
        }
        switch (status) {
            case RequestSuccess:
                mDBTDelegate.onRecieveSuccess(this);
                break;
            case RequestFail:
                mDBTDelegate.onRecieveFailed(this, msg);
                break;
            case Show:
                mDBTDelegate.onDisplayed(this);
                break;
            case ClickAPI:
                mDBTDelegate.onClicked(this);
                break;
            case Complete:
                mDBTDelegate.onCompleted(this);
                break;
            case Close:
                mDBTDelegate.onClosedAd(this);
                break;
        }
    }
}
