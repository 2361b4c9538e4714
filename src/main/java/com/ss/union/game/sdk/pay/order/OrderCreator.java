/*
 * Posts an order with no login token to /pay/create_no_account and reports the result through
 * PayOrderApi.orderCallback, so callers get the same success and failure shape as on the account
 * path.
 */
package com.ss.union.game.sdk.pay.order;

import com.ss.union.game.sdk.common.net.HttpHelper;
import com.ss.union.game.sdk.pay.callback.CreateOrderCallback;
import com.ss.union.game.sdk.pay.net.PayOrderApi;

/** Creates an order without account; the server checks its sign with the app's pay key. */
public class OrderCreator {
    public static void createOrder(String appId, String deviceId, String jsonParams, CreateOrderCallback callback) {
        HttpHelper.post("/pay/create_no_account", HttpHelper.body("app_id", appId, "did", deviceId, "order", jsonParams),
                PayOrderApi.orderCallback(callback));
    }
}
