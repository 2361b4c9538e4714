/*
 * Runs a payment for a player without an account: checks the request, throttles repeats, creates
 * an order on the server and then shows a payment screen for that order. One entry point takes
 * separate fields and signs them with MD5, then passes the signature on as the order payload. The
 * other takes a JSON string, reads and checks its fields, and passes the raw JSON on. Both wrap
 * the caller's callback so that every result is logged, reported and sent to the error-convert
 * service before the caller sees it. After that, startPay, validateAppContext, createOrderAndPay
 * and performNativePay run in that order and share the throttle timestamp held on this object.
 */
package com.ss.union.game.sdk.pay;

import android.text.TextUtils;

import com.ss.union.game.sdk.core.LGSDKCore;
import com.ss.union.game.sdk.core.applog.AppLogManager;
import com.ss.union.game.sdk.core.base.config.AppIdManager;
import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.game.sdk.core.base.debug.error_convert.entity.ErrorConvertEntity;
import com.ss.union.game.sdk.core.base.debug.error_convert.impl.ErrorConvertServiceImpl;
import com.ss.union.game.sdk.pay.callback.CreateOrderCallback;
import com.ss.union.game.sdk.pay.callback.IPayNoAccountService;
import com.ss.union.game.sdk.pay.callback.LGPayCallback;
import com.ss.union.game.sdk.pay.fragment.NoAccountPayFragment;
import com.ss.union.game.sdk.pay.model.CreateOrderResult;
import com.ss.union.game.sdk.pay.order.OrderCreator;
import com.ss.union.game.sdk.pay.report.PayReporter;
import com.ss.union.game.sdk.pay.util.PayLog;
import com.ss.union.game.sdk.pay.util.PaySignGenerator;

import org.json.JSONException;
import org.json.JSONObject;

public class NoAccountPayService implements IPayNoAccountService {
    /**
     * Smallest gap, in milliseconds, allowed between two requests that pass the throttle.
     */
    private static final int MIN_INTERVAL_MS = 1000;
    /**
     * Shared instance; lastRequestTime is an instance field, so throttling only spans callers that
     * go through this same object.
     */
    final static NoAccountPayService INSTANCE = new NoAccountPayService();
    /**
     * Time of the last request that passed the throttle. It starts at 0, so the first request is
     * never throttled.
     */
    private long lastRequestTime = 0;

    @Override
    public void tryPayNoAccount(String cpUserId, String orderNo, String subject, long totalAmount,
                                String notifyUrl, String payKey, String extra, long timestamp,
                                int paySource, String extraContent, final LGPayCallback callback) {
        PayLog.log("no account pay start 1");
        PayReporter.setAppName(ConfigManager.AppConfig.appName());
        // The start report is sent before the null-callback check, so a call dropped for a missing
        // callback is still reported as started.
        PayReporter.reportPayStart(false, totalAmount);
        if (callback == null) {
            PayLog.log("no account pay callback cannot be null");
            return;
        }

        // Every failure and result below goes through this wrapper, so each one is logged,
        // reported with this call's totalAmount and converted before the caller is told.
        final LGPayCallback payCallback = new LGPayCallback() {
            @Override
            public void onPayResult(int payResultCode, String paySdkMessage) {
                PayLog.log("no account pay result: code = " + payResultCode + " msg = " + paySdkMessage);
                PayReporter.reportPayResult(false, totalAmount, payResultCode, paySdkMessage);
                ErrorConvertServiceImpl.getErrorConvertService().handleError(new ErrorConvertEntity("05", payResultCode, paySdkMessage));
                callback.onPayResult(payResultCode, paySdkMessage);
            }
        };

        // The pay-key presence check reads the payKey argument, the key the signature below uses.
        if (validateParams(cpUserId, orderNo, subject, totalAmount, notifyUrl,
                payKey, true, payCallback)) {
            PayReporter.reportPayFail(103);
            return;
        }
        // The amount is turned into a decimal string for signing. An empty signature stops the
        // flow with code 103.
        String sign = PaySignGenerator.generateSign(cpUserId, orderNo, subject, totalAmount + "",
                notifyUrl, payKey, extra, timestamp, paySource, extraContent, "MD5");
        if (TextUtils.isEmpty(sign)) {
            ErrorConvertServiceImpl.getErrorConvertService().handleError(new ErrorConvertEntity("05", 103, "生成签名信息失败，请检查参数"));
            payCallback.onPayResult(103, "生成签名信息失败，请检查参数");
            PayReporter.reportPayFail(103);
            return;
        }
        // The signature string takes the place of the JSON payload in the rest of the flow, so
        // validateAppContext and OrderCreator receive it as jsonParams.
        startPay(cpUserId, sign, payCallback);
    }

    @Override
    public void tryPayNoAccount(final String jsonParams, final LGPayCallback callback) {
        PayLog.log("no account pay start 2");
        PayReporter.setAppName(ConfigManager.AppConfig.appName());
        if (callback == null) {
            PayLog.log("no account pay callback cannot be null");
            return;
        }

        final LGPayCallback payCallback = new LGPayCallback() {
            @Override
            public void onPayResult(int payResultCode, String paySdkMessage) {
                PayLog.log("no account pay result: code = " + payResultCode + " msg = " + paySdkMessage);
                // The JSON is parsed again here to get the amount for the report; a parse failure
                // only skips the report, and the caller is still called below.
                try {
                    JSONObject jsonObject = new JSONObject(jsonParams);
                    PayReporter.reportPayResult(false, jsonObject.optLong("total_amount"), payResultCode, paySdkMessage);
                } catch (Throwable ignore) {
                }

                ErrorConvertServiceImpl.getErrorConvertService().handleError(new ErrorConvertEntity("05", payResultCode, paySdkMessage));
                callback.onPayResult(payResultCode, paySdkMessage);
            }
        };

        // Declared outside the try so that startPay can use it after parsing succeeds.
        String cpUserId = null;
        try {
            JSONObject jsonObject = new JSONObject(jsonParams);
            // optString returns "" and optLong returns 0 for missing keys, so missing fields fail
            // validateParams rather than throwing; a missing total_amount fails the amount check.
            cpUserId = jsonObject.optString("cp_user_id");
            String orderNo = jsonObject.optString("order_no");
            String subject = jsonObject.optString("subject");
            long totalAmount = jsonObject.optLong("total_amount");
            String notifyUrl = jsonObject.optString("notify_url");

            // needPayKey is false, so this path never requires a pay key.
            if (validateParams(cpUserId, orderNo, subject, totalAmount, notifyUrl, null, false, payCallback)) {
                PayReporter.reportPayFail(103);
                return;
            }
            PayReporter.reportPayStart(false, jsonObject.optLong("total_amount"));
        } catch (JSONException e) {
            e.printStackTrace();
            // Malformed JSON ends in code 103 through the wrapper, so it is logged and reported
            // like any other result.
            payCallback.onPayResult(103, "生成签名信息失败，请检查参数");
            PayReporter.reportPayFail(103);
            return;
        }

        startPay(cpUserId, jsonParams, payCallback);
    }

    private void startPay(final String cpUserId, final String jsonParams, final LGPayCallback callback) {
        // Throttling runs before any validation or reporting. When it triggers, the callback gets
        // 103.
        if (isRequestThrottled()) {  // 频率控制
            callback.onPayResult(103, "支付请求过于频繁，请稍后重试。");
            return;
        }
        if (validateAppContext(jsonParams, callback)) return;  // 依赖校验

        String appId = AppIdManager.lgAppID();
        String deviceId = AppLogManager.getInstance().getDid();
        createOrderAndPay(appId, cpUserId, deviceId, jsonParams, callback);
    }

    /**
     * Returns true when the flow must stop; by then the callback has already been given code 103.
     */
    private boolean validateAppContext(String jsonParams, LGPayCallback callback) {
        if (callback == null) return true;  // 如果回调为空直接返回true终止流程

        PayReporter.reportOrderCheck();
        if (TextUtils.isEmpty(jsonParams)) {
            ErrorConvertServiceImpl.getErrorConvertService().handleError(
                    new ErrorConvertEntity(
                            "05",
                            103,
                            "生成签名信息失败，请检查参数"
                    )
            );
            callback.onPayResult(103, "生成签名信息失败，请检查参数");
            PayReporter.reportPayFail(103);
            return true;  // 参数校验失败，终止流程
        }

        String appId = AppIdManager.lgAppID();
        String deviceId = AppLogManager.getInstance().getDid();
        String missingParam = null;

        // app_id is checked before device_id, so only the first missing value is named in the
        // message.
        if (TextUtils.isEmpty(appId)) {
            missingParam = "app_id";
        } else if (TextUtils.isEmpty(deviceId)) {
            missingParam = "device_id";
        }

        // 统一处理参数缺失逻辑
        if (!TextUtils.isEmpty(missingParam)) {
            String errorMsg = String.format("创建订单参数 %s 获取失败,请稍后重试.", missingParam);
            ErrorConvertServiceImpl.getErrorConvertService().handleError(
                    new ErrorConvertEntity(
                            "05",
                            103,
                            errorMsg
                    )
            );
            callback.onPayResult(103, errorMsg);
            PayReporter.reportPayFail(103);
            return true;  // 参数缺失，终止流程
        }

        return false;  // 所有校验通过，继续执行
    }

    // 订单创建与支付
    private void createOrderAndPay(String appId, final String cpUserId, String deviceId,
                                   final String jsonParams, final LGPayCallback callback) {
        PayLog.log("pay checkoutNativePayMode start");
        PayLog.log("pay createOrder start");

        // The order is created asynchronously, and exactly one of the two methods below ends this
        // step.
        OrderCreator.createOrder(appId, deviceId, jsonParams, new CreateOrderCallback() {
            @Override
            public void onFailure(int errorCode, String msg) {
                PayLog.log("pay createOrder fail code " + errorCode + " msg " + msg);
                ErrorConvertServiceImpl.getErrorConvertService().handleError(
                        new ErrorConvertEntity(
                                "05",
                                errorCode,
                                msg
                        )
                );
                // The server's error code and message reach the caller unchanged instead of being
                // mapped to 103.
                callback.onPayResult(errorCode, msg);
            }

            @Override
            public void onSuccess(CreateOrderResult result) {
                PayLog.log("pay createOrder success " + result.orderToken);
                PayReporter.reportOrderCreated(result.orderId);
                // The order id is reported before the payment screen opens, so a created order is
                // recorded even if the screen later fails.
                performNativePay(result, cpUserId, callback);
            }
        });
    }

    private void performNativePay(CreateOrderResult result, final String cpUserId, final LGPayCallback callback) {
        // The payment screen gets the order token, id and data. Its result is converted here and
        // then goes through the outer wrapper, which logs and reports it.
        NoAccountPayFragment.show(result.orderToken, result.orderId, result.orderData, cpUserId, new LGPayCallback() {
            @Override
            public void onPayResult(int payResultCode, String paySdkMessage) {
                ErrorConvertServiceImpl.getErrorConvertService().handleError(new ErrorConvertEntity("05", payResultCode, paySdkMessage));
                callback.onPayResult(payResultCode, paySdkMessage);
            }
        });
    }

    @Override
    public String generateSignNoAccount(String cpUserId, String orderNo, String subject, String totalAmount,
                                        String notifyUrl, String payKey, String extra, long timestamp,
                                        int paySource, String extraContent, String signType) {
        // Uses the same generator as the field-based entry point, with MD5 as the signature type.
        return PaySignGenerator.generateSign(cpUserId, orderNo, subject,
                totalAmount + "", notifyUrl, payKey, extra, timestamp, paySource, extraContent, "MD5");
    }

    /**
     * Returns true when the flow must stop, after the callback has already been told why. SDK
     * initialisation is checked first and fails with -204; field checks fail with 103.
     */
    private boolean validateParams(String cpUserId, String orderNo, String subject, long totalAmount,
                                   String notifyUrl, String payKey, boolean needPayKey, LGPayCallback callback) {
        if (callback == null) {
            return true;
        }
        // 检查SDK初始化状态
        if (!LGSDKCore.isSdkInitSuccess()) {
            ErrorConvertServiceImpl.getErrorConvertService().handleError(new ErrorConvertEntity("05", -204, "SDK还未初始化完成"));
            callback.onPayResult(-204, "SDK还未初始化完成");
            return true;
        }

        String message = null;
        // Only the first failing check sets the message. For example, if both cp_user_id and
        // order_no are empty, only cp_user_id is reported.
        if (TextUtils.isEmpty(cpUserId)) {
            message = "cp_user_id 不能为空";
        } else if (TextUtils.isEmpty(orderNo)) {
            message = "order_no 不能为空";
        } else if (TextUtils.isEmpty(subject)) {
            message = "subject 不能为空";
        } else if (TextUtils.isEmpty(notifyUrl)) {
            message = "notify_url 不能为空";
        } else if (needPayKey && TextUtils.isEmpty(payKey)) {
            message = "pay_key 不能为空";
        } else if (totalAmount <= 0) {
            message = "支付金额必须大于 0";
        }
        if (!TextUtils.isEmpty(message)) {
            String errorMessage = String.format("支付请求参数检查 %s，请稍后重试。", message);
            ErrorConvertServiceImpl.getErrorConvertService().handleError(new ErrorConvertEntity("05", 103, errorMessage));
            callback.onPayResult(103, errorMessage);
            return true;
        }

        return false;
    }

    private boolean isRequestThrottled() {
        // 频率控制逻辑
        if (System.currentTimeMillis() - lastRequestTime < MIN_INTERVAL_MS) {
            return true;
        }
        // The timestamp moves only when a request passes, so a throttled retry does not push back
        // the next allowed time.
        lastRequestTime = System.currentTimeMillis();
        return false;
    }
}
