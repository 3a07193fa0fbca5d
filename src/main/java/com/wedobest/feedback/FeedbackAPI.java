package com.wedobest.feedback;

import android.app.Activity;
import android.content.Intent;

/**
 * 用户反馈入口
 */
public class FeedbackAPI {
    public static void showFeedback(Activity activity) {
        activity.startActivity(new Intent(activity, FeedbackAct.class));
    }
}
