package com.weltaria.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.umeng.analytics.MobclickAgent;
import com.velrivex.caipuapp.AppRun;
import com.velrivex.caipuapp.R;
import com.weltaria.ad.FwsvcRun;
import com.weltaria.app.WeltariaProxy;
import com.wedobest.feedback.FeedbackAct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class SettingActionsTest {

    private static Intent clickRow(RecyclerView rows, int position) {
        rows.findViewHolderForAdapterPosition(position).itemView.performClick();
        AppRun.idle();
        Application app = RuntimeEnvironment.getApplication();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void eachSettingsRowStartsItsScreen() throws Exception {
        final Activity main = FwsvcRun.startMain();
        // the share URL comes from the online config once it has been fetched
        assertTrue(AppRun.idleUntil(() -> !WeltariaProxy.getOnlineConfig(main, "ShareUrl", "").isEmpty(), 20000));
        String shareUrl = WeltariaProxy.getOnlineConfig(main, "ShareUrl", "");

        ((ViewGroup) ((ViewGroup) main.findViewById(R.id.main_tab)).getChildAt(1)).performClick();
        AppRun.idle();
        main.findViewById(R.id.setting_iv).performClick();
        Activity setting = AppRun.followStarted().get();
        RecyclerView rows = setting.findViewById(R.id.setting_rv);
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1920);

        Intent feedback = clickRow(rows, 0);
        assertEquals(FeedbackAct.class.getName(), feedback.getComponent().getClassName());
        Activity feedbackAct = Robolectric.buildActivity(FeedbackAct.class, feedback).setup().get();
        ((EditText) feedbackAct.findViewById(R.id.dbt_feedback_content)).setText("菜谱很好用");
        feedbackAct.findViewById(R.id.dbt_feedback_submit).performClick();
        assertTrue(feedbackAct.isFinishing());
        assertTrue(ShadowLog.getLogsForTag(MobclickAgent.TAG).stream().anyMatch(item -> item.msg.startsWith("onEventObject user_feedback")));
        Intent terms = clickRow(rows, 1);
        assertEquals(Intent.ACTION_VIEW, terms.getAction());
        Intent privacy = clickRow(rows, 2);
        assertEquals(Intent.ACTION_VIEW, privacy.getAction());
        assertTrue(!terms.getData().equals(privacy.getData()));

        Intent chooser = clickRow(rows, 3);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.contains(setting.getString(R.string.app_name)));
        assertTrue(text, text.contains(setting.getString(R.string.default_share_content)));
        assertTrue(text, text.contains(shareUrl));

        Intent market = clickRow(rows, 4);
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertTrue(market.getDataString(), market.getDataString().contains(setting.getPackageName()));
    }
}
