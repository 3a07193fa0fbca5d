package com.weltaria.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

import stubs.ads.StubAdActivity;

/**
 * Stand-in for the channel's billing service, which cannot be had here. It answers unpaid: an
 * order is created but never paid, and no product has a subscription. Answers come on the main
 * thread, as the service's own callbacks would. Its game centre is a placeholder screen.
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

    /** Opens the game centre over the activity: the placeholder screen with its title; "Close" or back returns. */
    public static void jumpLeisureSubject(Activity activity) {
        activity.startActivity(new Intent(activity, StubAdActivity.class).putExtra(StubAdActivity.EXTRA_TITLE, "Game Center"));
    }
}
