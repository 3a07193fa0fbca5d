package com.weltaria.ad;

import static org.junit.Assert.assertEquals;

import com.velrivex.caipuapp.AppRun;
import com.weltaria.app.IPayCallback;
import com.weltaria.app.WeltariaProxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
}
