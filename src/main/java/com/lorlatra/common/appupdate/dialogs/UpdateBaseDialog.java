package com.lorlatra.common.appupdate.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.lorlatra.common.appupdate.R;
import com.lorlatra.common.appupdate.data.UpdateApp;
import com.lorlatra.common.appupdate.managers.UpdateModel;
import com.lorlatra.common.appupdate.utils.UpdateCommonUtils;
import com.lorlatra.common.appupdate.utils.UpdateStatisticUtil;
import com.weltaria.common.utils.DBTLogger;

import java.io.File;
import java.lang.ref.WeakReference;

/**
 * 更新弹窗基类。showAlert 依次调用 initView、initData、initTheme
 */
public abstract class UpdateBaseDialog extends Dialog implements View.OnClickListener {
    /**
     * 当前是否有更新弹窗在展示
     */
    public static boolean isShow = false;

    protected WeakReference<Activity> mContext;
    protected UpdateApp mUpdateApp;
    //当前是否为下载状态
    protected boolean curStateIsDownload = false;
    private Bundle mThemeBundle;

    public UpdateBaseDialog(Activity context, UpdateApp updateApp) {
        super(context, R.style.DBTUpdateDialog);
        this.mContext = new WeakReference<>(context);
        this.mUpdateApp = updateApp;
    }

    public UpdateBaseDialog setThemeBundle(Bundle bundle) {
        this.mThemeBundle = bundle;
        return this;
    }

    public void showAlert() {
        View view = LayoutInflater.from(getContext()).inflate(getMainLayoutId(mUpdateApp), null);
        setContentView(view);
        //强制更新时不能返回关闭
        setCancelable(mUpdateApp == null || mUpdateApp.isConstraint() != 0);
        setCanceledOnTouchOutside(false);
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                isShow = false;
            }
        });
        initView(view);
        initData();
        initTheme(mThemeBundle == null ? new Bundle() : mThemeBundle);
        show();
    }

    protected void initTheme(Bundle savedInstanceState) {
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(UpdateCommonUtils.dip2px(300, getContext()), WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    protected abstract int getMainLayoutId(UpdateApp updateApp);

    protected abstract void initView(View view);

    protected abstract void initData();

    /**
     * 点击更新后开始下载时切换界面
     */
    abstract void onForceDownloadClick();

    protected void bindClickWithViews(View... views) {
        for (View view : views) {
            if (view != null) {
                view.setOnClickListener(this);
            }
        }
    }

    /**
     * 安装包已下载时安装，否则开始下载
     *
     * @param isClick 是否由更新按钮触发，是则切换到下载界面
     */
    protected void installApp(boolean isClick) {
        Activity activity = mContext.get();
        if (activity == null || mUpdateApp == null) return;
        if (UpdateCommonUtils.appIsDownloaded(mUpdateApp)) {
            UpdateStatisticUtil.reportClickInstall();
            File appFile = UpdateCommonUtils.getAppFile(mUpdateApp);
            UpdateCommonUtils.installApp(activity, appFile);
            return;
        }
        DBTLogger.LogD("DBTAppUpdate", "开始下载新版本");
        UpdateStatisticUtil.reportClickDownload();
        UpdateModel.getInstance().startDownload();
        if (isClick) {
            onForceDownloadClick();
        }
    }
}
