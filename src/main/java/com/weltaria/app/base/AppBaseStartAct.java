package com.weltaria.app.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.weltaria.ad.AdsManagerTemplate;
import com.weltaria.app.WeltariaProxy;
import com.weltaria.app.util.AppUtil;
import com.weltaria.common.policy.PrivacyHelper;

/**
 * 启动页：先征得隐私同意，同意后初始化，开屏结束后进入主界面（清单里继承 AppCompatMainAct 的界面）；
 * 不同意则退出，不收集任何信息
 */
public class AppBaseStartAct extends Activity {
    static final String TAG = "AppBaseStartAct";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WeltariaProxy.setTrackTime("start_act");
        if (PrivacyHelper.isShowPrivacy(this)) {
            showPrivacyDialog();
        } else {
            onPrivacyAgreed();
        }
    }

    /**
     * 同意隐私之后的初始化，由子类实现
     */
    public void initAppTask() {
    }

    private String getStringByName(String name) {
        return getString(getResources().getIdentifier(name, "string", getPackageName()));
    }

    private TextView createLink(String text, View.OnClickListener listener) {
        TextView link = new TextView(this);
        link.setText(text);
        link.setTextColor(0xFF1E6FD9);
        link.setPadding(48, 16, 48, 16);
        link.setOnClickListener(listener);
        return link;
    }

    private void showPrivacyDialog() {
        LinearLayout links = new LinearLayout(this);
        links.setOrientation(LinearLayout.HORIZONTAL);
        links.addView(createLink(getStringByName("dbt_privacy_policy"), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PrivacyHelper.gotoPrivacyPolicyStatic(AppBaseStartAct.this);
            }
        }));
        links.addView(createLink(getStringByName("dbt_terms_service"), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PrivacyHelper.gotoTermsServiceStatic(AppBaseStartAct.this);
            }
        }));
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle(getStringByName("dbt_privacy_title"))
                .setMessage(getStringByName("dbt_privacy_message"))
                .setView(links)
                .setCancelable(false)
                .setPositiveButton(getStringByName("dbt_privacy_agree"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        PrivacyHelper.agreePrivacy(AppBaseStartAct.this);
                        onPrivacyAgreed();
                    }
                })
                .setNegativeButton(getStringByName("dbt_privacy_refuse"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AppUtil.logD(TAG, "privacy refused");
                        finish();
                    }
                })
                .create();
        dialog.getWindow().setWindowAnimations(R.style.ThemeWeltariaAppDialogAnimBottom);
        dialog.show();
    }

    private void onPrivacyAgreed() {
        WeltariaProxy.initAfterPrivacy();
        initAppTask();
        // 开屏结束后再进入主界面
        AdsManagerTemplate.getInstance().afterSplash(new Runnable() {
            @Override
            public void run() {
                jumpToMainAct();
            }
        });
    }

    /**
     * 主界面是清单里第一个继承 AppCompatMainAct 的界面
     */
    private void jumpToMainAct() {
        Class<?> mainAct = null;
        try {
            ActivityInfo[] activities = getPackageManager()
                    .getPackageInfo(getPackageName(), PackageManager.GET_ACTIVITIES).activities;
            for (int i = 0; activities != null && i < activities.length && mainAct == null; i++) {
                try {
                    Class<?> cls = Class.forName(activities[i].name);
                    if (AppCompatMainAct.class.isAssignableFrom(cls)) {
                        mainAct = cls;
                    }
                } catch (ClassNotFoundException e) {
                    AppUtil.logD(TAG, "activity class not found:" + activities[i].name);
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            AppUtil.logD(TAG, "package not found:" + e.getMessage());
        }
        if (mainAct == null) {
            AppUtil.logD(TAG, "no main activity in the manifest");
            return;
        }
        startActivity(new Intent(this, mainAct));
        finish();
    }
}
