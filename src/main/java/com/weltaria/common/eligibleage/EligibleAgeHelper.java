package com.weltaria.common.eligibleage;

import android.app.Activity;
import android.app.AlertDialog;

import com.weltaria.common.ContantReader;

/**
 * 适龄提示：适用年龄取本地常量 UnderAgeLimitLevel，提示文字取字符串 shilingtishi
 */
public class EligibleAgeHelper {

    public static int getUnderAgeLimitLevelStatic() {
        return ContantReader.getAdsContantValueInt("UnderAgeLimitLevel", 0);
    }

    public static void showEligibleAgeAlert(final Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        int titleId = activity.getResources().getIdentifier("dbt_eligible_age_title", "string", activity.getPackageName());
        int textId = activity.getResources().getIdentifier("shilingtishi", "string", activity.getPackageName());
        String text = activity.getString(textId).replace("_age_", String.valueOf(getUnderAgeLimitLevelStatic()));
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new AlertDialog.Builder(activity)
                        .setTitle(titleId)
                        .setMessage(text)
                        .setPositiveButton(android.R.string.ok, null)
                        .show();
            }
        });
    }
}
