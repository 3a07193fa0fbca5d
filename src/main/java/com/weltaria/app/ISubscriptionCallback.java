package com.weltaria.app;

/**
 * A single callback reports both success and failure. The result code tells which one happened.
 */
public interface ISubscriptionCallback {
    /**
     * 订阅结果回调
     * @param skuId: sku Id
     * @param orderId: 订单Id
     * @param result: 成功失败状态码
     * @param msg: 失败原因
     */
    void subscriptionResultCallBack(final String skuId, final String orderId, final int result, final String msg);
}
