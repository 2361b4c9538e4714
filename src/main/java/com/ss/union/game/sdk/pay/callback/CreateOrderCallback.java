/*
 * The result of creating an order: the server's order data, or an error code and message.
 */
package com.ss.union.game.sdk.pay.callback;

import com.ss.union.game.sdk.pay.model.CreateOrderResult;

public interface CreateOrderCallback {
    void onFailure(int code, String msg);

    void onSuccess(CreateOrderResult result);
}
