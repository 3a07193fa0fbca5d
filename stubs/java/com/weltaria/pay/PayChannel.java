package com.weltaria.pay;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

/**
 * Stand-in for the channel's billing service, which cannot be had here. It answers unpaid: an
 * order is created but never paid, and no product has a subscription. Answers come on the main
 * thread, as the service's own callbacks would.
 */
public class PayChannel {
    /** 订阅状态：未订阅 */
    public static final int SUBSCRIPTION_NONE = 0;

    private static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static void createOrder(final String productId, final String desc, final PayManagerCom.NewOrderInfoCallback callback) {
        final String orderId = UUID.randomUUID().toString();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.startNewOrderCallback(orderId);
                callback.payFailedCallback(orderId, "unpaid");
            }
        });
    }

    public static void querySubscription(final String productId, final String orderId, final PayManagerCom.SubscriptionResultCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.getSubscriptionResultCallBack(productId, orderId, SUBSCRIPTION_NONE, "no subscription");
            }
        });
    }
}
