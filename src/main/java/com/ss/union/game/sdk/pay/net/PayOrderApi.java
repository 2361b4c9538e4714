/*
 * Wraps each pay request as a POST through HttpHelper and turns the server's JSON reply or failure
 * into the form each SDK callback expects. Calls tied to the logged-in account read the login
 * token from LGAccountDataUtil when they are made, while createOrder and queryOrderState take it
 * as a parameter. Success is reported as code 0 throughout, and server failures pass their code
 * and message through untouched. galaxyPay also shows toasts through GalaxyPayFragment: one before
 * the request and one for each outcome.
 */
package com.ss.union.game.sdk.pay.net;

import com.ss.union.game.sdk.common.net.HttpHelper;
import com.ss.union.game.sdk.core.base.account.LGAccountDataUtil;
import com.ss.union.game.sdk.pay.R;
import com.ss.union.game.sdk.pay.callback.CreateOrderCallback;
import com.ss.union.game.sdk.pay.callback.LGPayCallback;
import com.ss.union.game.sdk.pay.callback.LGPayGalaxySupportCallback;
import com.ss.union.game.sdk.pay.callback.LGPaySupportCallback;
import com.ss.union.game.sdk.pay.fragment.GalaxyPayFragment;
import com.ss.union.game.sdk.pay.model.CreateOrderResult;

import org.json.JSONObject;

/** The pay calls to the server. */
public class PayOrderApi {
    /**
     * Account path of order creation. The order JSON goes in the "order" field, and the reply is
     * handled by orderCallback, the same handler OrderCreator uses for the path without an
     * account.
     */
    public static void createOrder(String appId, String openId, String loginToken, String did, String orderJson, CreateOrderCallback callback) {
        HttpHelper.post("/pay/create", HttpHelper.body("app_id", appId, "open_id", openId, "token", loginToken,
                "did", did, "order", orderJson), orderCallback(callback));
    }

    /** Hands a created order, or the server's refusal unchanged, to the callback. */
    public static HttpHelper.Callback orderCallback(final CreateOrderCallback callback) {
        return new HttpHelper.Callback() {
            @Override
            public void onSuccess(JSONObject data) {
                // The reply is parsed only by CreateOrderResult.fromJson; nothing here checks its
                // fields first.
                callback.onSuccess(CreateOrderResult.fromJson(data));
            }

            @Override
            public void onFail(int code, String msg) {
                callback.onFailure(code, msg);
            }
        };
    }

    /**
     * Code 0 means the amount can be paid. The message is the server's "message" or, when that key
     * is absent, a fixed default string.
     */
    public static void queryPaySupport(long totalAmount, final LGPaySupportCallback callback) {
        HttpHelper.post("/pay/support", HttpHelper.body("token", LGAccountDataUtil.getLoginToken(), "amount", totalAmount), new HttpHelper.Callback() {
            @Override
            public void onSuccess(JSONObject data) {
                // optString returns the default only when "message" is missing, so an empty
                // message from the server is passed through as "".
                callback.onResponse(0, data.optString("message", "支持支付"));
            }

            @Override
            public void onFail(int code, String msg) {
                callback.onResponse(code, msg);
            }
        });
    }

    /**
     * Success goes to onSupport and failure to onResponse, so a caller must handle both methods.
     */
    public static void queryGalaxyPaySupport(String productId, String productDesc, long price, final LGPayGalaxySupportCallback callback) {
        HttpHelper.post("/pay/galaxy/support", HttpHelper.body("token", LGAccountDataUtil.getLoginToken(), "product_id", productId,
                "product_desc", productDesc, "price", price), new HttpHelper.Callback() {
            @Override
            public void onSuccess(JSONObject data) {
                // optInt yields 0 for a missing or non-numeric key, so a reply without "rate" or
                // "cost" reports 0 for that value.
                callback.onSupport(data.optInt("rate"), data.optInt("cost"));
            }

            @Override
            public void onFail(int code, String msg) {
                callback.onResponse(code, msg);
            }
        });
    }

    /** Pays the order in galaxy coins, with a toast while paying and one for the result. */
    public static void galaxyPay(String orderInfo, final LGPayCallback callback) {
        // This toast is shown before posting, so it always appears even when the request then
        // fails. The success or fail toast follows it.
        GalaxyPayFragment.toast(R.layout.lg_pay_galaxy_toast_onpay, R.string.lg_pay_galaxy_toast_onpay);
        HttpHelper.post("/pay/galaxy/pay", HttpHelper.body("token", LGAccountDataUtil.getLoginToken(), "order", orderInfo), new HttpHelper.Callback() {
            @Override
            public void onSuccess(JSONObject data) {
                GalaxyPayFragment.toast(R.layout.lg_pay_galaxy_toast_pay_success, R.string.lg_pay_galaxy_toast_success);
                // The reply body is not read; any success from the server gives 0 and a fixed
                // message.
                callback.onPayResult(0, "支付成功");
            }

            @Override
            public void onFail(int code, String msg) {
                GalaxyPayFragment.toast(R.layout.lg_pay_galaxy_toast_fail, R.string.lg_pay_galaxy_toast_fail);
                callback.onPayResult(code, msg);
            }
        });
    }

    /** After the cashier: 0 when the server holds the order as paid. */
    public static void queryOrderState(String orderId, String token, final LGPayCallback callback) {
        HttpHelper.post("/pay/state", HttpHelper.body("order_id", orderId, "token", token), new HttpHelper.Callback() {
            @Override
            public void onSuccess(JSONObject data) {
                // optBoolean is false when "paid" is missing. For example, {"paid":true} gives 0,
                // while {} or {"paid":false} gives -1.
                if (data.optBoolean("paid")) {
                    callback.onPayResult(0, "支付成功");
                } else {
                    callback.onPayResult(-1, "支付未完成");
                }
            }

            @Override
            public void onFail(int code, String msg) {
                // Network or server failures keep their own code, so only a reply that arrives and
                // says unpaid gives -1 from this method.
                callback.onPayResult(code, msg);
            }
        });
    }
}
