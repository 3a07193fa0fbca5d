package com.weltaria.third.manager;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.Keep;

import com.weltaria.common.UserApp;
import com.weltaria.common.managers.CertificationManager;
import com.weltaria.common.utils.DBTLogger;
import com.weltaria.common.utils.ToastUtils;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * 实名认证：未认证时弹出不可取消的实名窗口，姓名和身份证号交给认证服务（地址为字符串
 * dbt_certification_url），通过后记下结果，以后不再弹出
 */
@Keep
public class CertificationManagerImp implements CertificationManager {
    private static final String TAG = "DBT-Certification";
    private static final String SP_NAME = "DBT_CERTIFICATION";
    private static final String KEY_CERTIFIED = "certified";
    private static final String KEY_AGE = "age";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private AlertDialog dialog;

    private static SharedPreferences getSP(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    private static String getString(Context context, String name) {
        return context.getString(context.getResources().getIdentifier(name, "string", context.getPackageName()));
    }

    @Override
    public void startCheck(final Activity activity) {
        if (getSP(activity).getBoolean(KEY_CERTIFIED, false) || (dialog != null && dialog.isShowing())) {
            return;
        }
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        final EditText nameEdit = new EditText(activity);
        nameEdit.setHint(getString(activity, "dbt_certification_name"));
        final EditText idEdit = new EditText(activity);
        idEdit.setHint(getString(activity, "dbt_certification_id"));
        layout.addView(nameEdit);
        layout.addView(idEdit);
        dialog = new AlertDialog.Builder(activity)
                .setTitle(getString(activity, "dbt_certification_title"))
                .setView(layout)
                .setCancelable(false)
                .setPositiveButton(getString(activity, "dbt_certification_submit"), null)
                .create();
        dialog.show();
        // 提交后等认证结果，不通过时窗口不关
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String name = nameEdit.getText().toString().trim();
                final String idNum = idEdit.getText().toString().trim();
                if (TextUtils.isEmpty(name) || TextUtils.isEmpty(idNum)) {
                    ToastUtils.getInstances().showToast(getString(activity, "dbt_certification_empty"));
                    return;
                }
                final String url = getString(activity, "dbt_certification_url");
                UserApp.curApp().getThreadPool().execute(new Runnable() {
                    @Override
                    public void run() {
                        final JSONObject result = check(url, name, idNum);
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                onCheckResult(activity, result);
                            }
                        });
                    }
                });
            }
        });
    }

    private void onCheckResult(Activity activity, JSONObject result) {
        if (result != null && result.optInt("code", -1) == 0) {
            getSP(activity).edit().putBoolean(KEY_CERTIFIED, true).putInt(KEY_AGE, result.optInt("age")).apply();
            if (dialog != null) {
                dialog.dismiss();
            }
            ToastUtils.getInstances().showToast(getString(activity, "dbt_certification_success"));
        } else {
            String msg = result == null ? "" : result.optString("msg");
            ToastUtils.getInstances().showToast(TextUtils.isEmpty(msg) ? getString(activity, "dbt_certification_fail") : msg);
        }
    }

    private JSONObject check(String url, String name, String idNum) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            String body = "name=" + URLEncoder.encode(name, "UTF-8") + "&idNum=" + URLEncoder.encode(idNum, "UTF-8");
            try (OutputStream out = conn.getOutputStream()) {
                out.write(body.getBytes("UTF-8"));
            }
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (InputStream in = conn.getInputStream()) {
                byte[] buf = new byte[1024];
                int len;
                while ((len = in.read(buf)) > 0) {
                    bytes.write(buf, 0, len);
                }
            }
            return new JSONObject(bytes.toString("UTF-8"));
        } catch (Exception e) {
            DBTLogger.LogE(TAG, "check fail:" + e);
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
