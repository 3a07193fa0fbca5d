package com.weltaria.common.policy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.weltaria.common.UserApp;
import com.weltaria.common.utils.DBTLogger;

/**
 * 隐私政策：用户同意前不收集信息，同意只记一次
 */
public class PrivacyHelper {
    private static final String TAG = "DBT-PrivacyHelper";
    private static final String SP_NAME = "DBT_PRIVACY";
    private static final String KEY_AGREE = "privacy_agree";

    private static SharedPreferences getSP(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static boolean isShowPrivacy(Activity activity) {
        return !getSP(activity).getBoolean(KEY_AGREE, false);
    }

    public static void agreePrivacy(Context context) {
        getSP(context).edit().putBoolean(KEY_AGREE, true).apply();
    }

    public static boolean isAllowCollectUserInfoNorLogError() {
        UserApp app = UserApp.curApp();
        return app != null && getSP(app).getBoolean(KEY_AGREE, false);
    }

    public static void gotoPrivacyPolicyStatic(Activity activity) {
        openUrl(activity, getString(activity, "dbt_privacy_policy_url"));
    }

    public static void gotoTermsServiceStatic(Activity activity) {
        openUrl(activity, getString(activity, "dbt_terms_service_url"));
    }

    private static String getString(Context context, String name) {
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        return context.getString(id);
    }

    private static void openUrl(Activity activity, String url) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            DBTLogger.LogE(TAG, "open " + url + " fail:" + e);
        }
    }
}
