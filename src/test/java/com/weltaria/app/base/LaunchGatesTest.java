package com.weltaria.app.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.velrivex.caipuapp.AppRun;
import com.wedobest.common.statistic.UmengHelper;
import com.weltaria.app.WeltariaProxy;
import com.weltaria.common.UserApp;
import com.weltaria.common.policy.PrivacyHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The gates after the privacy step: the real-name check on "cn" channels, the GDPR dialog for an
 * EEA-or-unknown location, and the age-rating text and alert.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchGatesTest {
    private Application app;

    @Before
    public void agreePrivacy() {
        app = RuntimeEnvironment.getApplication();
        PrivacyHelper.agreePrivacy(app);
    }

    private Bundle metaData() {
        if (app.getApplicationInfo().metaData == null) {
            app.getApplicationInfo().metaData = new Bundle();
        }
        return app.getApplicationInfo().metaData;
    }

    private static AlertDialog latest() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void realNameCheckHoldsOnCnChannelUntilTheServiceAccepts() throws Exception {
        AppRun.startStubs();
        metaData().putString("UMENG_CHANNEL", "cn_test");
        ActivityController<? extends Activity> main = AppRun.launch();
        main.windowFocusChanged(true);
        AlertDialog dialog = latest();
        assertTrue(dialog.isShowing());
        EditText[] fields = {null, null};
        collectEditTexts(dialog.getWindow().getDecorView(), fields, 0);
        fields[0].setText("张三");
        fields[1].setText("110105194912310021");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(AppRun.idleUntil(() -> ShadowToast.getLatestToast() != null, 10000));
        assertTrue("a wrong check digit keeps the gate closed", dialog.isShowing());

        fields[1].setText("11010519491231002X");
        ShadowToast.reset();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(AppRun.idleUntil(() -> !dialog.isShowing(), 10000));
        assertTrue(app.getSharedPreferences("DBT_CERTIFICATION", Context.MODE_PRIVATE).getBoolean("certified", false));

        ShadowAlertDialog.reset();
        AppRun.launch().windowFocusChanged(true);
        assertNull("once certified, the check does not ask again", latest());
    }

    private static int collectEditTexts(android.view.View view, EditText[] out, int n) {
        if (view instanceof EditText) {
            if (n < out.length) {
                out[n] = (EditText) view;
            }
            return n + 1;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                n = collectEditTexts(group.getChildAt(i), out, n);
            }
        }
        return n;
    }

    @Test
    public void otherChannelsGetNoRealNameCheck() throws Exception {
        ActivityController<? extends Activity> main = AppRun.launch();
        main.windowFocusChanged(true);
        assertNull(latest());
    }

    @Test
    public void gdprAskedWhereTheLocationIsEeaOrUnknownAndRefusalIsKept() throws Exception {
        AppRun.launch();
        assertTrue(WeltariaProxy.isNeedShowGDPR());
        UserApp.curApp().setSharePrefParamValue("key_country", "CN");
        assertFalse(WeltariaProxy.isNeedShowGDPR());
        UserApp.curApp().setSharePrefParamValue("key_country", "de");
        assertTrue(WeltariaProxy.isNeedShowGDPR());

        WeltariaProxy.showGDPR((Activity) UserApp.curApp().getMainAct());
        AlertDialog dialog = latest();
        assertTrue(dialog.isShowing());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        AppRun.idle();
        assertTrue(app.getSharedPreferences("DBT_GDPR", Context.MODE_PRIVATE).getBoolean("disagree_gdpr_privacy", false));
        // the analytics read the refusal where the dialog keeps it
        assertTrue(UmengHelper.disAgreeGDPRPrivacy());
    }

    @Test
    @Config(qualifiers = "en")
    public void ageRatingTextAndAlertCarryTheConfiguredAge() throws Exception {
        metaData().putInt("UnderAgeLimitLevel", 12);
        AppRun.launch();
        assertTrue(WeltariaProxy.getShilingtishi(0).endsWith("本应用适合12周岁以上的用户使用。"));
        assertEquals(0, WeltariaProxy.getUnderAgeLimitLevelStatic());

        WeltariaProxy.showEligibleAgeAlertStatic();
        AppRun.idle();
        AlertDialog dialog = latest();
        assertTrue(dialog.isShowing());
        assertTrue(((TextView) dialog.findViewById(android.R.id.message)).getText().toString().contains("12"));
    }

    @Test
    @Config(qualifiers = "zh")
    public void chineseDomesticBuildShowsTheAgeIconAndLevel() throws Exception {
        metaData().putInt("UnderAgeLimitLevel", 8);
        AppRun.launch();
        assertTrue(WeltariaProxy.isShowUnderAgeIconStatic());
        assertEquals(8, WeltariaProxy.getUnderAgeLimitLevelStatic());
    }
}
