package com.weltaria.pay;

import com.weltaria.common.utils.DBTLogger;

/**
 * 支付公共部分：订单和订阅查询交给渠道支付服务，结果通过回调返回。
 */
public class PayManagerCom {
    protected static final String TAG = "DBT-PayManager";

    /**
     * 订阅查询结果
     */
    public interface SubscriptionResultCallback {
        void getSubscriptionResultCallBack(String productID, String orderId, int status, String desc);
    }

    /**
     * 新订单状态
     */
    public interface NewOrderInfoCallback {
        void startNewOrderCallback(String status);

        void payFailedCallback(String status, String desc);

        void platSucceedCallback(String status);
    }

    public void getSubscriptionResult(String productId, String orderId, SubscriptionResultCallback callback) {
        DBTLogger.LogD(TAG, "getSubscriptionResult productId:" + productId);
        PayChannel.querySubscription(productId, orderId, callback);
    }

    public void newOrderInfoByGame(String productId, String desc, NewOrderInfoCallback callback) {
        DBTLogger.LogD(TAG, "newOrderInfoByGame productId:" + productId + " desc:" + desc);
        PayChannel.createOrder(productId, desc, callback);
    }
}
