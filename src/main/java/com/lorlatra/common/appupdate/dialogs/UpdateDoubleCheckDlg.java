package com.lorlatra.common.appupdate.dialogs;

import android.app.Activity;
import android.view.View;
import android.widget.Button;

import com.lorlatra.common.appupdate.R;
import com.lorlatra.common.appupdate.data.UpdateApp;
import com.lorlatra.common.appupdate.utils.UpdateSpUtil;
import com.lorlatra.common.appupdate.utils.UpdateStatisticUtil;

/**
 * 放弃安装时的二次确认：强制更新只能安装或退出，否则可忽略该版本
 */
public class UpdateDoubleCheckDlg extends UpdateBaseDialog {
    private Button mInstallButton;
    private Button mCancelButton;

    public UpdateDoubleCheckDlg(Activity context, UpdateApp updateApp) {
        super(context, updateApp);
    }

    @Override
    protected int getMainLayoutId(UpdateApp updateApp) {
        return R.layout.dbt_update_double_check_layout;
    }

    @Override
    protected void initView(View view) {
        mInstallButton = view.findViewById(R.id.bt_right);
        mCancelButton = view.findViewById(R.id.bt_left);
    }

    @Override
    protected void initData() {
        if (mUpdateApp.isConstraint() == 0) {
            mCancelButton.setText(R.string.exit_game);
        } else {
            mCancelButton.setText(R.string.ignore_this_version);
        }
        bindClickWithViews(mInstallButton, mCancelButton);
    }

    @Override
    void onForceDownloadClick() {
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bt_right) {
            installApp(true);
        } else if (v.getId() == R.id.bt_left) {
            Activity activity = mContext.get();
            if (mUpdateApp.isConstraint() == 0) {
                UpdateStatisticUtil.reportClickExitGame();
                if (activity != null) {
                    activity.finish();
                }
            } else if (activity != null) {
                UpdateSpUtil.saveIgnoreCurVersion(activity, mUpdateApp.getNewVersion());
            }
        }
        dismiss();
    }
}
