/*
 * Reads an order from the server's reply into plain fields.
 */
package com.ss.union.game.sdk.pay.model;

import org.json.JSONObject;

/** An order the server created: the account path reads payUrl and payToken, the one without account orderToken and orderData. */
public class CreateOrderResult {
    public String orderId;
    public String payUrl;
    public String payToken;
    public String orderToken;
    public String orderData;

    public static CreateOrderResult fromJson(JSONObject data) {
        CreateOrderResult result = new CreateOrderResult();
        // Each key falls back to an empty string, so a reply without pay_url gives an empty payUrl
        // rather than null.
        result.orderId = data.optString("order_id");
        result.payUrl = data.optString("pay_url");
        result.payToken = data.optString("pay_token");
        result.orderToken = data.optString("order_token");
        result.orderData = data.optString("order_data");
        return result;
    }
}
