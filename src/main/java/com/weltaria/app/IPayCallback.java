/*
 * Callbacks for order creation and for payment success or failure, each given the order id.
 */
package com.weltaria.app;

public interface IPayCallback {
    //生成订单成功
    void createOrderSuccess(final String orderId);
    //支付成功
    void payOrderSuccess(final String orderId);
    //支付失败
    void payOrderFailed(final String orderId,final String msg);
}
