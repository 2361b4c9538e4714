/*
 * Pay calls without an SDK account. The game passes its own user id and pay key, either as
 * separate fields or as one JSON string, and can sign the same fields.
 */
package com.ss.union.game.sdk.pay.callback;

public interface IPayNoAccountService {
    void tryPayNoAccount(String cpUserId, String orderNo, String subject, long totalAmount, String notifyUrl, String payKey, String extra, long timestamp, int paySource, String extraContent, LGPayCallback callback);

    void tryPayNoAccount(String jsonParams, LGPayCallback callback);

    String generateSignNoAccount(String cpUserId, String orderNo, String subject, String totalAmount, String notifyUrl, String payKey, String extra, long timestamp, int paySource, String extraContent, String signType);
}
