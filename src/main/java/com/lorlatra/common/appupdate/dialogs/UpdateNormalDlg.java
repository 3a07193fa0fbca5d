/*
 * Shows an app-update prompt that lets the user download the update, install it, open an app
 * store, or dismiss the prompt or exit the game, depending on the update info. getMainLayoutId
 * picks the layout from the info's alert style and records it in isStyleDefault. initTheme reads
 * the function flag and rewrites texts for the install prompt. initData fills version, size, time,
 * changelog and button labels, then registers download callbacks and restores the progress view if
 * the download service is already running. The curStateIsDownload flag, set by the download
 * callbacks and the state switches, decides what each button does.
 */
package com.lorlatra.common.appupdate.dialogs;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorlatra.common.appupdate.R;
import com.lorlatra.common.appupdate.data.UPConstant;
import com.lorlatra.common.appupdate.data.UpdateApp;
import com.lorlatra.common.appupdate.data.UpdateAppBean;
import com.lorlatra.common.appupdate.listener.IUpdateDownloadCallback;
import com.lorlatra.common.appupdate.managers.UpdateModel;
import com.lorlatra.common.appupdate.utils.UpdateCommonUtils;
import com.lorlatra.common.appupdate.utils.UpdateSpUtil;
import com.lorlatra.common.appupdate.utils.UpdateStatisticUtil;
import com.lorlatra.common.appupdate.view.UpdateContentAdapter;
import com.lorlatra.common.appupdate.view.UpdateProgressBar;
import com.weltaria.common.BaseActivityHelper;
import com.weltaria.common.UserApp;
import com.weltaria.common.utils.ChannelUtil;
import com.weltaria.common.utils.DBTLogger;
import com.weltaria.common.utils.ToastUtils;

import java.io.File;
import java.lang.ref.WeakReference;

public class UpdateNormalDlg extends UpdateBaseDialog {


    private TextView mJournalTv;//更新日志
    private RecyclerView mContentRv;//更新日志内容

    private TextView mTitleTextView;//更新标题
    private TextView mTipsTextView;//提示
    private TextView mVersionT;//版本号
    private TextView mSizeT;//大小
    private TextView mTimeT;//更新时间

    private Button mUpdateOkButton;//确定更新
    private Button mCancelButton;//按钮取消
    private CheckBox mWifiStateCb;//是否wifi下自动下载
    private ImageView mWifiStateIv;
    /**
     * Static, so it is shared by every dialog instance. It is set when the user stops a download
     * and read and reset by the next onDownloadError, which then shows the "cancelled" toast
     * instead of the failure toast.
     */
    public static boolean isStopByUser = false;
    private TextView mUpdateTitleTv;
    private TextView mUpdateFinishTv;
    private UpdateProgressBar mProgressPb;
    /**
     * Read from the theme bundle. The value 0 makes the left button act as an update prompt, and
     * any other value makes it act as an install prompt; the value 1 also makes initTheme rewrite
     * the texts.
     */
    private int mFunction;

    /**
     * Reset by getMainLayoutId and set to false only when alert_style is 1. initData reads it to
     * choose the size text and the adapter style.
     */
    protected boolean isStyleDefault=true;




    public UpdateNormalDlg(Activity context, UpdateApp updateApp) {
        super(context, updateApp);



    }


    /**
     * The wifi checkbox starts checked, and its optional image starts selected to match.
     * mWifiStateIv may be null, so every use of it is guarded.
     */
    protected void initView(View view) {
        mJournalTv = view.findViewById(R.id.tv_update_journal);
        mContentRv = view.findViewById(R.id.tv_update_dialog_rv);

        mTitleTextView = view.findViewById(R.id.tv_update_dialog_title);
        mTipsTextView=view.findViewById(R.id.tv_force_update_tips);

        mVersionT= view.findViewById(R.id.tv_version_name);
        mSizeT= view.findViewById(R.id.tv_package_size);
        mTimeT= view.findViewById(R.id.tv_package_update_time);


        mUpdateOkButton = view.findViewById(R.id.bt_right);
        mCancelButton = view.findViewById(R.id.bt_left);
        mProgressPb = view.findViewById(R.id.npb_update_progress);
        mUpdateTitleTv = view.findViewById(R.id.tv_update_progress_title);
        mUpdateFinishTv = view.findViewById(R.id.tv_update_finish);

        mWifiStateCb = view.findViewById(R.id.cb_is_wifi_download);
        mWifiStateIv = view.findViewById(R.id.iv_is_wifi_download);
        mWifiStateCb.setChecked(true);
        if (mWifiStateIv != null) {
            mWifiStateIv.setSelected(true);
        }


    }

    @Override
    protected void initTheme(Bundle savedInstanceState) {
        super.initTheme(savedInstanceState);

        // getInt yields 0 when the key is absent. savedInstanceState must be non-null here, and
        // the views must already be bound, because redefiningContent touches them.
        mFunction = savedInstanceState.getInt(UPConstant.FUNCTION_KEY);
        if (mFunction == 1) {
            redefiningContent();
        }

    }

    /**
     * 安装提示时重新设置弹窗内容
     */
    private void redefiningContent() {
        // Without info nothing is changed, and the texts from initData stay as they are.
        if (this.mUpdateApp == null || this.mUpdateApp.getInfo() == null) return;
        //隐藏提示框
        mWifiStateCb.setVisibility(View.GONE);
        if (mWifiStateIv != null) {
            mWifiStateIv.setVisibility(View.GONE);
        }

        //版本更新的样式
        int x = this.mUpdateApp.getInfo().getAlert_style();
       // alert_style 0 only swaps the title. Any other style also shows the package-ready tip. In
       // both cases the cancel text is "not remind today" when isConstraint() is 1, otherwise
       // "refuse update".
       if(x==0) {
           mTitleTextView.setText(R.string.update_dialog_title_text_ready);

           if (this.mUpdateApp.isConstraint() ==1)
               mCancelButton.setText(R.string.not_remind_today);
           else
               mCancelButton.setText(R.string.refuse_update);

           mUpdateOkButton.setText(R.string.immediately_update);
       }else {
           mTitleTextView.setText(R.string.update_dialog_title_text_tow);

           //添加提示
           mTipsTextView.setVisibility(View.VISIBLE);
           mTipsTextView.setText(R.string.package_ready);
           if (this.mUpdateApp.isConstraint() ==1)
               mCancelButton.setText(R.string.not_remind_today);
           else
               mCancelButton.setText(R.string.refuse_update);

           mUpdateOkButton.setText(R.string.immediately_update);

       }

    }



    @Override
    protected int getMainLayoutId(UpdateApp updateApp) {
        // The flag is reset on every call, so a previous style cannot leak through. Style 1 gives
        // style_one, and anything else, including null info, gives the default layout. The cast
        // throws if the update is not an UpdateAppBean.
        int newStyle = 0;
        isStyleDefault=true;
        UpdateAppBean updateAppBean = (UpdateAppBean) updateApp;
        if (updateAppBean==null||updateAppBean.getInfo()==null )
        {
            DBTLogger.LogE("DBTAppUpdate","mUpdateApp == null && mUpdateApp.getInfo()==null");
            return R.layout.dbt_update_normal_style_default;
        }
        newStyle = updateAppBean.getInfo().getAlert_style();
        if (1 == newStyle) {
           isStyleDefault=false;
            return R.layout.dbt_update_normal_style_one;
        } else
            return R.layout.dbt_update_normal_style_default;

    }

    @Override
    void onForceDownloadClick() {
        switchToDownloadState();
    }

    @Override
    protected void initData() {
        // Without info no labels or listeners are set up, so the buttons stay unbound.
        if (mUpdateApp == null || mUpdateApp.getInfo() == null) return;

        //更新标题
        String title=mUpdateApp.getInfo().getApp_update_title();
        //更新内容
        String content = mUpdateApp.getInfo().getApp_update_info();
        //更新时间
        String time= mContext.get().getString(R.string.package_update_time)+mUpdateApp.getInfo().getApp_update_time();
        //版本号
        String version = "V"+mUpdateApp.getInfo().getApp_version();

        //文件大小
        String size= mContext.get().getString(R.string.package_size)+mUpdateApp.getInfo().getFile_size();



        //新样式且尚未下载安装包时改用另一种大小提示
        if (this.mUpdateApp.getAlertType() == 1 || this.isStyleDefault|| UpdateCommonUtils.appIsDownloaded(mUpdateApp)) {
            //不需要改变大小的提示
        } else {
            //增加
            size= mContext.get().getString(R.string.package_size_two)+mUpdateApp.getInfo().getFile_size();
            // This branch runs only when alertType is not 1, the style is not default, and the
            // package is not yet downloaded. It switches to the second size prefix and wraps the
            // version, for example "V2.1" becomes "(V2.1)".
            version="("+version+")";
        }


        mVersionT.setText(version);
        mSizeT.setText(size);
        mTimeT.setText(time);

        // The changelog text is passed whole to the adapter along with the style flag, and the
        // adapter lays it out in the list.
        UpdateContentAdapter contentAdapter=new UpdateContentAdapter(content,isStyleDefault);
        mContentRv.setLayoutManager(new LinearLayoutManager(mContext.get()));
        mContentRv.setAdapter(contentAdapter);

        //更新标题
        if (TextUtils.isEmpty(title)) {
            // A null or empty title falls back to a fixed prompt.
            title = "是否升级到新版本？";
        }
        mTitleTextView.setText(title);


        // isConstraint() 0 is the mode whose left button exits the game: the tips are shown and
        // the left button turns red.
        if (mUpdateApp.isConstraint() ==0) {

            mTipsTextView.setVisibility(View.VISIBLE);

            mCancelButton.setText(R.string.exit_game);

            checkToSwitchRedBlueBtn(true);
        } else {
            // This only makes the cancel button visible and never hides it, so the layout's
            // default applies otherwise.
            if (mUpdateApp.isShowIgnoreVersion())
                mCancelButton.setVisibility(View.VISIBLE);


            mTipsTextView.setVisibility(View.GONE);
            // An update store of 1 sends downloads to the app store, so the Wi-Fi auto-download
            // option is offered only for other values.
            int x = mUpdateApp.getUpdateStore();
            if (1 ==x) {
                mCancelButton.setText(R.string.refuse_update);

            } else {
                mWifiStateCb.setVisibility(View.VISIBLE);
                if (mWifiStateIv != null) {
                    mWifiStateIv.setVisibility(View.VISIBLE);
                }
            }
        }

        bindListener();
        // This restores the progress view when a download started earlier is still running, for
        // example after the dialog is recreated.
        curStateIsDownload = UpdateCommonUtils.checkDownloadServiceIsRunning(mContext.get());
        if (curStateIsDownload) {
            switchToDownloadState();
        }


    }

    /**
     * Style 1 keeps the layout's own button look. Otherwise true gives the red drawable and text
     * color, and false gives the blue ones.
     */
    private void checkToSwitchRedBlueBtn(boolean isSwitchToRed) {
        if (1 == this.mUpdateApp.getInfo().getAlert_style())
            return;

        if (isSwitchToRed) {
            this.mCancelButton.setBackgroundResource(R.drawable.dbt_update_app_update_bt_red);
            this.mCancelButton.setTextColor(this.mContext.get().getResources().getColor(R.color.dbt_update_app_update_bt_color_red));
            return;
        }

        this.mCancelButton.setBackgroundResource(R.drawable.dbt_update_app_update_bt_blue);
        this.mCancelButton.setTextColor(this.mContext.get().getResources().getColor(R.color.dbt_update_app_update_bt_color_blue));
    }

    private void bindListener() {
        // Keeps the image's selected state in step with the checkbox.
        mWifiStateCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (mWifiStateIv != null) {
                    mWifiStateIv.setSelected(b);
                }
            }
        });

        if (mWifiStateIv != null) {
            mWifiStateIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping the image flips the checkbox, and the checkbox listener above then
                    // updates the image.
                    mWifiStateCb.setChecked(!mWifiStateIv.isSelected());
                }
            });
        }
        // Both buttons are handled in onClick, which tells them apart by id.
        bindClickWithViews(mUpdateOkButton, mCancelButton);

        // The error, start and finish handlers post their UI work through the activity's
        // runOnUiThread. The progress handler sets the bar directly.
        UpdateModel.getInstance().setDownloadCallbackByDialog(new IUpdateDownloadCallback() {
            public void onSetDownloadMax(long max) {
            }

            public void onDownloadError(final String msg) {
                DBTLogger.LogE("DBTAppUpdate", msg);
                mContext.get().runOnUiThread(new Runnable() {
                    public void run() {
                        String toastText;
                        // The flag is consumed here, so only the first error after a user stop
                        // reads as a cancellation.
                        if (UpdateNormalDlg.isStopByUser) {
                            UpdateNormalDlg.isStopByUser = false;
                            toastText = "下载已取消~";
                        } else {
                            toastText = "新版本下载失败，请重试~";
                        }
                        ToastUtils.getInstances().showToast(toastText);
                        // Stops the download and returns to the pre-download layout, whatever the
                        // cause.
                        cancelCurDownload();
                    }
                });
            }

            // The cast truncates the percentage, so 42.7 shows as 42.
            public void onDownloadProgress(final float percent, long size) {
                curStateIsDownload = true;
                mProgressPb.setProgress((int) percent);
            }

            public void onDownloadStart() {
                mContext.get().runOnUiThread(new Runnable() {
                    public void run() {
                        switchToDownloadState();
                    }
                });
            }

            // Clearing the flag makes the next right-button click take the install path instead of
            // the "downloading" branch.
            public void onDownloadFinish(File file) {
                curStateIsDownload = false;
                mContext.get().runOnUiThread(new Runnable() {
                    public void run() {
                        mUpdateFinishTv.setVisibility(View.VISIBLE);
                        if (mUpdateApp.isConstraint() ==0) {
                            mCancelButton.setText(R.string.exit_game);
                        } else {
                            mCancelButton.setText(R.string.will_next_time);
                        }
                        mUpdateOkButton.setText(R.string.install_update);
                    }
                });
                mProgressPb.setProgress(100);
            }
        });
    }

    /**
     * Hides the changelog and Wi-Fi controls and shows the progress bar. It sets
     * curStateIsDownload, so both buttons switch to their download-time behavior.
     */
    private void switchToDownloadState() {
        mUpdateTitleTv.setVisibility(View.VISIBLE);
        mProgressPb.setVisibility(View.VISIBLE);
        mContentRv.setVisibility(View.GONE);
        mJournalTv.setVisibility(View.GONE);
        mWifiStateCb.setVisibility(View.GONE);
        mUpdateFinishTv.setVisibility(View.GONE);



        if (mWifiStateIv != null) {
            mWifiStateIv.setVisibility(View.GONE);
        }

        // The title and version are hidden only for the default alert style when alertType is not
        // 1, and are kept in all other combinations.
        if (1!= mUpdateApp.getAlertType()
                &&0 == mUpdateApp.getInfo().getAlert_style()) {
            mTitleTextView.setVisibility(View.GONE);
            mVersionT.setVisibility(View.GONE);

        }

        // In mode 0 the right button only reports progress. Otherwise it lets the player continue
        // while the download goes on.
        if (mUpdateApp.isConstraint() ==0) {
            mUpdateOkButton.setText(R.string.downloading);
        } else {
            mUpdateOkButton.setText(R.string.continue_game);
        }
        mCancelButton.setText(R.string.stop_updating);
        curStateIsDownload = true;
        // The stop button turns blue, in contrast to the red exit button used in mode 0.
        checkToSwitchRedBlueBtn(false);
    }

    private long lastClickTime;

    /**
     * Shared by both buttons. A click at 1000 ms followed by one at 1300 ms gives 300 < 400, so
     * the second is ignored. The timestamp updates even on ignored clicks, so steady tapping stays
     * blocked.
     */
    private boolean isFastClick() {
        long time = System.currentTimeMillis();
        boolean flag = time - lastClickTime < 400L;
        lastClickTime = time;
        return flag;
    }

    /**
     * Reverses switchToDownloadState: the progress bar returns to 0, the changelog and title come
     * back, and the labels match the constraint mode again.
     */
    private void cancelCurDownload() {
        DBTLogger.LogD("DBTAppUpdate", "取消下载....");
        UpdateModel.getInstance().stopDownload();
        mUpdateTitleTv.setVisibility(View.GONE);
        mProgressPb.setVisibility(View.GONE);
        mProgressPb.setProgress(0);
        mContentRv.setVisibility(View.VISIBLE);

        mJournalTv.setVisibility(View.VISIBLE);
        mTitleTextView.setVisibility(View.VISIBLE);
        mVersionT.setVisibility(View.VISIBLE);

        mUpdateFinishTv.setVisibility(View.GONE);


        // In mode 0 the exit button and red styling come back. Otherwise the Wi-Fi option
        // reappears and the right button offers to download.
        if (this.mUpdateApp.isConstraint() ==0) {
            mUpdateOkButton.setText(R.string.immediately_update);
            mCancelButton.setText(R.string.exit_game);
            checkToSwitchRedBlueBtn(true);
        } else {
            mWifiStateCb.setVisibility(View.VISIBLE);
            if (mWifiStateIv != null) {
                mWifiStateIv.setVisibility(View.VISIBLE);
            }
            mCancelButton.setText(R.string.will_next_time);
            mUpdateOkButton.setText(R.string.download_update);
        }
        curStateIsDownload = false;
    }

    public void onClick(View v) {
        if (v.getId() == R.id.bt_right) {
            // While downloading, the right button only shows a toast in mode 0, or dismisses the
            // dialog so play can continue.
            if (this.curStateIsDownload) {
                if (this.mUpdateApp.isConstraint() ==0) {
                    ToastUtils.getInstances().showToast("新版本正在下载中~");
                    DBTLogger.LogD("DBTAppUpdate", "新版本正在下载中~");
                } else {
                    DBTLogger.LogD("DBTAppUpdate", "非强制更新时继续游戏");
                    this.dismiss();

                }

                return;
            }
            //防止快速重复点击
            if (isFastClick())
                return;


            //判断是否是从商店下载
            int x = mUpdateApp.getUpdateStore();
            // Opens the store only when the store flag is 1 and no package is downloaded yet.
            // Every other case goes through installApp(true).
            if (1 ==x &&
                    !UpdateCommonUtils.appIsDownloaded(mUpdateApp)) {
                goToMarketDownload();
            } else {
                //  install app
                installApp(true);
            }


        } else if (v.getId() == R.id.bt_left) {
            if (isFastClick())
                return;

            //处理停止下载
            if (this.curStateIsDownload) {
                // Setting isStopByUser before cancelling lets a following download error show the
                // "cancelled" message.
                UpdateStatisticUtil.reportClickStopDownload();
                isStopByUser = true;
                cancelCurDownload();
                return;
            }
            //如果是更新提示
            if (mFunction == 0) {

                // mFunction 0 is the update prompt, and any other value is treated as the install
                // prompt.
                handleUpdateLeftClick();
            } else  //安装提示
                handleInstallLeftClick();


        }
    }

    /**
     * Reports the click and opens the store page for this app's package and channel. The dialog
     * stays open only in mode 0, so the forced prompt remains.
     */
    private void goToMarketDownload() {

        UpdateStatisticUtil.reportClickDownload();
        Activity activity = this.mContext.get();
        if (activity != null) {
            BaseActivityHelper.gotoMaket(activity, UserApp.getAppPkgName(UserApp.curApp()),
                    ChannelUtil.instance().getChannelFlag());
        }

        if (mUpdateApp.isConstraint() !=0) {
            dismiss();
        }
    }

    /**
     * Mode 0 finishes the activity and dismisses the dialog. In every other mode the dialog is
     * dismissed at the end.
     */
    private void handleUpdateLeftClick() {
        //context 为空时直接返回
        if (this.mContext == null || this.mContext.get() == null) return;

        if (this.mUpdateApp.isConstraint() ==0) {
            UpdateStatisticUtil.reportClickExitGame();
            this.mContext.get().finish();
            dismiss();
            return;
        }


        // This runs only for a non-store update with no package downloaded yet. With the Wi-Fi box
        // checked, installApp(false) runs only when on Wi-Fi, but the wish to download on Wi-Fi is
        // saved either way.
        if (!UpdateCommonUtils.appIsDownloaded(mUpdateApp) &&
                1 != mUpdateApp.getUpdateStore()) {

            if (mWifiStateCb.isChecked()) {
                //检测是否为wifi状态
                final Activity activity = this.mContext.get();
                boolean isWifi = UpdateCommonUtils.isWifi(activity);
                DBTLogger.LogD("DBTAppUpdate", "state is WIFI:" + isWifi);
                if (isWifi) {
                    installApp(false);
                }

                UpdateSpUtil.saveIsWhenWifiToDownload(activity, true);
                UpdateStatisticUtil.reportClickWifiAutoDownload();
            } else {
                UpdateStatisticUtil.reportClickGiveUpUpdate();
            }
        } else {
            UpdateStatisticUtil.reportClickGiveUpUpdate();
        }
        dismiss();
    }

    /**
     * In mode 1 it records "not today" for the current day. Otherwise it reports giving up and
     * shows the double-check dialog unless today is already marked. Both paths dismiss this
     * dialog.
     */
    private void handleInstallLeftClick() {
        //今日不再提醒
        if (this.mUpdateApp.isConstraint() == 1) {

            Activity activity = this.mContext.get();
            if (activity != null) {
                UpdateSpUtil.saveTodayIsNotNeedShow(activity);
                UpdateStatisticUtil.reportClickNotRemindToday();
            }


        } else {
            UpdateStatisticUtil.reportClickGiveUpUpdate();
            //今日未设置不再提醒时弹出二次确认
            if (!UpdateSpUtil.todayIsNotNeedShow(getContext()))
                showSecondDialog();
        }
        dismiss();
    }

    /**
     * The update info travels in the bundle under INTENT_KEY. If the activity is gone, no second
     * dialog is shown.
     */
    private void showSecondDialog() {
        Bundle bundle = new Bundle();
        //传递更新信息
        bundle.putSerializable(UPConstant.INTENT_KEY, mUpdateApp);
        Activity activity = this.mContext.get();
        if (activity == null) return;
        new UpdateDoubleCheckDlg(activity,this.mUpdateApp).setThemeBundle(bundle).showAlert();
    }
}
