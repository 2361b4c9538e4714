/*
 * Pay calls for a logged-in account: pay by separate order fields or by one order string, sign an
 * order, and ask whether an amount can be paid.
 */
package com.ss.union.game.sdk.pay.callback;

public interface ILGPayService {
    void tryPay(String orderNo, String subject, long totalAmount, String notifyUrl, String productId, String productDesc, long productStorePrice, int productQuantity, String attach, LGPayCallback callback);

    void tryPay(String orderInfo, LGPayCallback callback);

    String generateSign(String orderInfo, String orderId, String appId, String totalAmount, String productId, String productDesc, String productCategory, long productStorePrice, int productQuantity, String attach, String attach1);

    void queryPaySupport(long totalAmount, LGPaySupportCallback callback);
}
