package com.weltaria.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.velrivex.caipuapp.AppRun;
import com.weltaria.app.IPayCallback;
import com.weltaria.app.WeltariaProxy;
import com.weltaria.common.utils.CommonUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubs.ads.StubAdActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PayManagerTemplateTest {

    @Test
    public void orderAndSubscriptionAreAnsweredUnpaid() throws Exception {
        FwsvcRun.startMain();
        final List<String> calls = new ArrayList<>();
        WeltariaProxy.createNewOrder("vip_month", new IPayCallback() {
            @Override
            public void createOrderSuccess(String orderId) {
                calls.add("created");
            }

            @Override
            public void payOrderSuccess(String orderId) {
                calls.add("paid");
            }

            @Override
            public void payOrderFailed(String orderId, String msg) {
                calls.add("failed " + msg);
            }
        });
        WeltariaProxy.getSubscriptionStatus("vip_month", (skuId, orderId, result, msg) -> calls.add("subscription " + skuId + " " + result));
        AppRun.idle();
        assertEquals(Arrays.asList("created", "failed unpaid", "subscription vip_month 0"), calls);
    }

    @Test
    public void gameCenterOpensOverTheMainScreenAndClosingItAllowsInterstitialsAgain() throws Exception {
        ActivityController<? extends Activity> main = AppRun.startMain();
        Bundle meta = new Bundle();
        meta.putString("canShowOppoGameCenter", "true");
        RuntimeEnvironment.getApplication().getApplicationInfo().metaData = meta;
        assertTrue(WeltariaProxy.canShowOppoGameCenterStatic());
        WeltariaProxy.openOppoGameCenterStatic();
        AppRun.idle();
        assertFalse(CommonUtil.isAllowShowInter());
        ActivityController<StubAdActivity> center = Robolectric.buildActivity(StubAdActivity.class,
                shadowOf(main.get()).getNextStartedActivity()).setup();
        main.pause().stop();
        FrameLayout root = (FrameLayout) center.get().findViewById(android.R.id.content);
        FrameLayout screen = (FrameLayout) root.getChildAt(0);
        assertEquals("Game Center", ((TextView) screen.getChildAt(0)).getText().toString());
        ((Button) screen.getChildAt(1)).performClick();
        assertTrue(center.get().isFinishing());
        center.pause().stop().destroy();
        main.restart().resume();
        assertTrue(CommonUtil.isAllowShowInter());
    }
}
