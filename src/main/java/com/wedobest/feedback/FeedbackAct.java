package com.wedobest.feedback;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.velrivex.caipu.R;
import com.weltaria.common.utils.ToastUtils;
import com.wedobest.common.statistic.StatisticHelper;

import java.util.HashMap;

/**
 * 反馈界面：用户填写的意见和联系方式作为 user_feedback 事件上报
 */
public class FeedbackAct extends Activity {
    private EditText contentEt;
    private EditText contactEt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dbt_feedback_act);
        contentEt = findViewById(R.id.dbt_feedback_content);
        contactEt = findViewById(R.id.dbt_feedback_contact);
        findViewById(R.id.dbt_feedback_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    private void submit() {
        String content = contentEt.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtils.getInstances().showToast(getString(R.string.dbt_feedback_empty));
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("content", content);
        params.put("contact", contactEt.getText().toString().trim());
        StatisticHelper.onNewEvent("user_feedback", params);
        ToastUtils.getInstances().showToast(getString(R.string.dbt_feedback_thanks));
        finish();
    }
}
