package com.weltaria.third.manager;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.weltaria.common.UserApp;
import com.weltaria.common.managers.NewGDPRManager;

import java.util.Arrays;
import java.util.List;

/**
 * GDPR：所在国家取广告配置返回的国家（key_country），欧洲经济区或不知道时需要征求同意
 */
@Keep
public class NewGDPRManagerImp implements NewGDPRManager {
    private static final String KEY_COUNTRY = "key_country";
    private static final String SP_NAME = "DBT_GDPR";
    private static final String KEY_DISAGREE = "disagree_gdpr_privacy";
    private static final List<String> EEA = Arrays.asList("AT", "BE", "BG", "HR", "CY", "CZ", "DK", "EE",
            "FI", "FR", "DE", "GR", "HU", "IE", "IT", "LV", "LT", "LU", "MT", "NL", "PL", "PT", "RO", "SK",
            "SI", "ES", "SE", "IS", "LI", "NO", "GB", "UK", "CH");

    @Override
    public boolean locationInEeaOrUnknown() {
        String country = UserApp.curApp().getSharePrefParamValue(KEY_COUNTRY, null);
        return TextUtils.isEmpty(country) || EEA.contains(country.trim().toUpperCase());
    }

    @Override
    public void showGDPRInApp(final Activity activity, int showType, String privacyUrl, final GDPRDelegate delegate) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        final Context res = activity;
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                boolean agree = which == DialogInterface.BUTTON_POSITIVE;
                activity.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit().putBoolean(KEY_DISAGREE, !agree).apply();
                if (delegate != null) {
                    delegate.onComplete(agree);
                }
            }
        };
        new AlertDialog.Builder(activity)
                .setTitle(getStringId(res, "dbt_gdpr_title"))
                .setMessage(getStringId(res, "dbt_gdpr_message"))
                .setCancelable(false)
                .setPositiveButton(getStringId(res, "dbt_gdpr_agree"), listener)
                .setNegativeButton(getStringId(res, "dbt_gdpr_refuse"), listener)
                .show();
    }

    private static int getStringId(Context context, String name) {
        return context.getResources().getIdentifier(name, "string", context.getPackageName());
    }
}
