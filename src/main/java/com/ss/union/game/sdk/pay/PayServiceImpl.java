/*
 * Runs the SDK's payment flow: both tryPay entry points validate input and wrap the caller's
 * callback so each result is logged, reported and passed to the error converter before reaching
 * the caller, then hand a JSON order string to startPay. startPay throttles calls, re-reads
 * account and device identifiers, and picks the galaxy cashier when DanJuanUtils reports a virtual
 * run and the user is not a visitor, otherwise the native cashier. The galaxy path first asks the
 * server whether it can be used and drops to the native path on a non-support response or when the
 * user picks it. The native path may show an anti-addiction tip first, then creates an order and
 * opens a payment fragment with the returned URL. queryPaySupport is a separate check-then-query
 * path that ends in a single server call.
 */
package com.ss.union.game.sdk.pay;

import android.text.TextUtils;

import com.ss.union.game.sdk.common.service_config.SdkServiceConfig;
import com.ss.union.game.sdk.core.LGSDKCore;
import com.ss.union.game.sdk.core.applog.AppLogManager;
import com.ss.union.game.sdk.core.base.account.LGAccountDataUtil;
import com.ss.union.game.sdk.core.base.config.AppIdManager;
import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.game.sdk.core.base.config.service_config.config.GameOptionConfig;
import com.ss.union.game.sdk.core.base.debug.behaviour_check.common.BehaviourCheckReporter;
import com.ss.union.game.sdk.core.base.debug.error_convert.entity.ErrorConvertEntity;
import com.ss.union.game.sdk.core.base.debug.error_convert.impl.ErrorConvertServiceImpl;
import com.ss.union.game.sdk.core.base.utils.DanJuanUtils;
import com.ss.union.game.sdk.pay.model.CreateOrderResult;
import com.ss.union.game.sdk.pay.report.PayReporter;
import com.ss.union.game.sdk.pay.net.PayOrderApi;
import com.ss.union.game.sdk.pay.callback.CheckoutPayModeCallBack;
import com.ss.union.game.sdk.pay.callback.CreateOrderCallback;
import com.ss.union.game.sdk.pay.callback.ILGPayService;
import com.ss.union.game.sdk.pay.callback.LGPayCallback;
import com.ss.union.game.sdk.pay.callback.LGPayGalaxySupportCallback;
import com.ss.union.game.sdk.pay.callback.LGPaySupportCallback;
import com.ss.union.game.sdk.pay.callback.PayTipsForUnnamedCallback;
import com.ss.union.game.sdk.pay.callback.PayTipsForYoungCallback;
import com.ss.union.game.sdk.pay.util.PayLog;
import com.ss.union.game.sdk.pay.util.PaySignGenerator;
import com.ss.union.game.sdk.pay.fragment.GalaxyPayFragment;
import com.ss.union.game.sdk.pay.fragment.PayFragment;
import com.ss.union.game.sdk.pay.fragment.PayTipsForUnnamedFragment;
import com.ss.union.game.sdk.pay.fragment.PayTipsForYoungFragment;

import org.json.JSONException;
import org.json.JSONObject;

public class PayServiceImpl implements ILGPayService {

    /**
     * Time in milliseconds of the last pay request that passed the throttle; it starts at 0, so
     * the first call always passes. It is per instance, so the throttle only spans calls made on
     * the same object, such as INSTANCE.
     */
    private long lastPayTime = 0;
    private static final int MIN_INTERVAL_MS = 1000;


    /**
     * Shared instance; the throttle state above only covers calls that go through it.
     */
    static final PayServiceImpl INSTANCE = new PayServiceImpl();

    /**
     * Field-based entry point: the order JSON is built here by PaySignGenerator from the separate
     * fields plus the configured pay key. Pay start is reported before the null-callback check, so
     * a call with no callback is still counted as started but gets no result.
     */
    @Override
    public void tryPay(String orderNo, String subject, long totalAmount, String notifyUrl, String productId, String productDesc, long productStorePrice, int productQuantity, String attach, LGPayCallback callback) {
        PayLog.log("pay start 1");
        PayReporter.setAppName(ConfigManager.AppConfig.appName());
        PayReporter.reportPayStart(true, totalAmount);
        if (callback == null) {
            PayLog.log("pay callback cannot be null");
            return;
        }
        // When the pay component is switched off remotely, the caller gets code 200005 directly,
        // without the wrapping callback below, so no pay-result report or behaviour check is made.
        if (SdkServiceConfig.getDefault().payComponentConfig.paySdkDisabled) {
            ErrorConvertServiceImpl.getErrorConvertService().handleError(new ErrorConvertEntity("05", 200005, "线上关闭支付SDK"));
            callback.onPayResult(200005, "线上关闭支付SDK");
            return;
        }

        // Every later result on this path goes through this wrapper: log, result report with the
        // amount captured from the argument, error conversion, then the caller's callback.
        // Non-zero codes are also handed to BehaviourCheckReporter after the caller has been told.
        LGPayCallback checkParamSyncCallback = new LGPayCallback() {
            @Override
            public void onPayResult(int code, String msg) {
                PayLog.log("pay result: code = " + code + " msg = " + msg);
                PayReporter.reportPayResult(true, totalAmount, code, msg);
                ErrorConvertServiceImpl.getErrorConvertService().handleError(new ErrorConvertEntity("05", code, msg));
                callback.onPayResult(code, msg);
                if (code != 0) {
                    BehaviourCheckReporter.handlePayApiError(code, msg);
                }
            }
        };
        // checkPayParams has already sent the failure to the wrapper when it returns true; here
        // the only extra step is the fail report with code 103, whichever check failed.
        boolean invalid = checkPayParams(orderNo, subject, totalAmount, notifyUrl, ConfigManager.PayConfig.getPayKey(), true, checkParamSyncCallback);
        if (invalid) {
            PayReporter.reportPayFail(103);
            return;
        }
        // The amount is turned into its decimal text with string concatenation, for example 600
        // becomes "600". An empty result means signing failed, and the caller gets code 103.
        String orderInfoJson = PaySignGenerator.generateSign(LGAccountDataUtil.getCurrentUserOpenId(), orderNo, subject, totalAmount + "", notifyUrl, productId, productDesc, productStorePrice, productQuantity, attach, "");
        if (TextUtils.isEmpty(orderInfoJson)) {
            ErrorConvertServiceImpl.getErrorConvertService().handleError(new ErrorConvertEntity("05", 103, "生成签名信息失败，请检查参数"));
            checkParamSyncCallback.onPayResult(103, "生成签名信息失败，请检查参数");
            PayReporter.reportPayFail(103);
            return;
        }
        startPay(orderInfoJson, checkParamSyncCallback);
    }

    /**
     * String-based entry point: the caller supplies a ready order JSON, so no pay key is checked
     * and no signing is done here. Pay start is only reported after the fields parsed from it pass
     * validation.
     */
    @Override
    public void tryPay(String orderInfo, LGPayCallback callback) {
        PayLog.log("pay start 2");
        PayReporter.setAppName(ConfigManager.AppConfig.appName());
        if (callback == null) {
            PayLog.log("pay callback cannot be null");
            return;
        }
        if (SdkServiceConfig.getDefault().payComponentConfig.paySdkDisabled) {
            ErrorConvertServiceImpl.getErrorConvertService().handleError(new ErrorConvertEntity("05", 200005, "线上关闭支付SDK"));
            callback.onPayResult(200005, "线上关闭支付SDK");
            return;
        }
        LGPayCallback checkParamSyncCallback = new LGPayCallback() {
            @Override
            public void onPayResult(int code, String msg) {
                PayLog.log("pay result: code = " + code + " msg = " + msg);
                try {
                    // The order string is parsed again for each result so the amount can be
                    // reported. Any parse failure is swallowed so the caller is still notified,
                    // and a missing total_amount reports as 0.
                    long totalAmount = new JSONObject(orderInfo).optLong("total_amount");
                    PayReporter.reportPayResult(true, totalAmount, code, msg);
                } catch (Throwable ignored) {
                }
                ErrorConvertServiceImpl.getErrorConvertService().handleError(new ErrorConvertEntity("05", code, msg));
                callback.onPayResult(code, msg);
                if (code != 0) {
                    BehaviourCheckReporter.handlePayApiError(code, msg);
                }
            }
        };
        try {
            JSONObject orderObject = new JSONObject(orderInfo);
            // optString and optLong return empty text or 0 for missing keys instead of throwing,
            // so absent fields reach checkPayParams as empty values. Only a string that is not a
            // JSON object lands in the catch below.
            boolean invalid = checkPayParams(orderObject.optString("order_no"), orderObject.optString("subject"), orderObject.optLong("total_amount"), orderObject.optString("notify_url"), null, false, checkParamSyncCallback);
            if (invalid) {
                PayReporter.reportPayFail(103);
                return;
            } else {
                PayReporter.reportPayStart(true,orderObject.optLong("total_amount"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Parse failures are reported with code 103 through the wrapper, so the caller sees
            // the same code as for other bad parameters.
            checkParamSyncCallback.onPayResult(103, "生成签名信息失败，请检查参数");
            PayReporter.reportPayFail(103);
            return;
        }
        startPay(orderInfo, checkParamSyncCallback);
    }

    // True for pay calls repeated within one second of the previous one.
    private boolean isRequestTooFrequent() {
        // Example: a call at 5000 ms is accepted and stored. A call at 5600 ms is rejected because
        // 600 is under 1000, and lastPayTime stays at 5000. A call at 6000 ms is accepted because
        // 1000 is not under 1000.
        long currentTime = System.currentTimeMillis();
        if ((currentTime - lastPayTime) < MIN_INTERVAL_MS) {
            return true;
        }
        lastPayTime = currentTime;
        return false;
    }

    /**
     * Shared tail of both tryPay paths, and it is re-entered after the anti-addiction tip
     * succeeds. Each entry runs the throttle and the validation again, so a retry within one
     * second of the last accepted call is rejected with code 103.
     */
    private void startPay(String orderInfo, LGPayCallback callback) {
        if (isRequestTooFrequent()) {
            callback.onPayResult(103, "支付请求过于频繁，请稍后重试。");
            return;
        }
        // validatePayParams returns true once it has already handled the failure, so startPay just
        // stops.
        if (validatePayParams(orderInfo, callback)) return;

        // The identifiers passed to the native path are read again at call time, not taken from
        // validatePayParams.
        if (DanJuanUtils.isRunningDanJuanVirtual() && !LGAccountDataUtil.isVisitor()) {
//            启动小鱼币收银台
            checkoutGalaxyPayMode(callback, orderInfo);
        } else {
//            启动原生收银台
            checkoutNativePayMode(AppIdManager.lgAppID(), LGAccountDataUtil.getCurrentUserOpenId(), LGAccountDataUtil.getLoginToken(), AppLogManager.getInstance().getDid(), orderInfo, callback);
        }
    }

    /**
     * Returns true when payment must not go on. A null callback stops silently. An empty order
     * string gets code 103 plus a fail report. Start of payment is reported before these checks,
     * so it is counted even for requests rejected here.
     */
    private boolean validatePayParams(String orderInfo, LGPayCallback callback) {
        if (callback == null) {
            return true;
        }
        PayReporter.reportStartPay();
        if (TextUtils.isEmpty(orderInfo)) {
            ErrorConvertServiceImpl.getErrorConvertService().handleError(new ErrorConvertEntity("05", 103, "生成签名信息失败，请检查参数"));
            callback.onPayResult(103, "生成签名信息失败，请检查参数");
            PayReporter.reportPayFail(103);
            return true;
        }
        String appId = AppIdManager.lgAppID();
        String openId = LGAccountDataUtil.getCurrentUserOpenId();
        String loginToken = LGAccountDataUtil.getLoginToken();
        String did = AppLogManager.getInstance().getDid();
        String missingParamName = null;
        if (TextUtils.isEmpty(appId)) {
            missingParamName = "";
        } else if (TextUtils.isEmpty(openId)) {
            missingParamName = "";
        } else if (TextUtils.isEmpty(loginToken)) {
            missingParamName = "";
        } else if (TextUtils.isEmpty(did)) {
            missingParamName = "";
        }

        if (!TextUtils.isEmpty(missingParamName)) {
            String message = String.format("", missingParamName);
            ErrorConvertServiceImpl.getErrorConvertService().handleError(new ErrorConvertEntity("05", 103, message));
            callback.onPayResult(103, message);
            PayReporter.reportPayFail(103);
            return true;
        }

        return false;
    }

    /**
     * Returns true when the unnamed-user tip is shown; the caller must then stop, because the
     * result arrives later through the tip's callbacks. The tip only appears when pay
     * anti-addiction is enabled in the game options and the account's identity is not validated.
     */
    private boolean checkAntiAddiction(String loginOrderJson, LGPayCallback callback) {
        //        间接防沉迷
        boolean showAntiAddition = GameOptionConfig.GameOption.AntiAddiction.Pay.isEnableAntiAddiction() && !LGAccountDataUtil.isIdentifyValidated();
        if (showAntiAddition) {
            PayReporter.reportUnnamedTipsShow();
            PayLog.log("pay PayTipsForUnnamedFragment show");
            PayTipsForUnnamedFragment.show(new PayTipsForUnnamedCallback() {
                @Override
                public void onSuccess(boolean isValidate, boolean isAdult) {
                    PayLog.log("pay PayTipsForUnnamedFragment success isValid " + isValidate + " isAdult " + isAdult);
                    // Success restarts the whole flow from startPay, not from the order step, so
                    // the throttle, the validation, the cashier choice and this check all run
                    // again.
                    startPay(loginOrderJson, callback);
                }

                @Override
                public void onCancel() {
                    PayLog.log("pay PayTipsForUnnamedFragment cancel ");
                    ErrorConvertServiceImpl.getErrorConvertService().handleError(new ErrorConvertEntity("05", 104, ""));
                    // Cancelling ends the payment with code 104 and an empty message.
                    callback.onPayResult(104, "");
                }
            });
            return true;
        }
        return false;
    }

    //    小鱼币收银台处理
    private void checkoutGalaxyPayMode(LGPayCallback callback, String orderInfo) {
        // Reads product_id, subject and total_amount from the order. If parsing fails the values
        // stay empty or 0, so the empty product_id check below ends the flow with code 103 instead
        // of an exception.
        PayLog.log("pay checkoutGalaxyPayMode start");
        String productId = "";
        long productOriginalPrice = 0;
        String productDesc = "";
        try {
            JSONObject jsonObject = new JSONObject(orderInfo);
            productOriginalPrice = jsonObject.optLong("total_amount");
            productId = jsonObject.optString("product_id");
            productDesc = jsonObject.optString("subject");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (TextUtils.isEmpty(productId)) {
            ErrorConvertServiceImpl.getErrorConvertService().handleError(new ErrorConvertEntity("05", 103, String.format("小鱼币请求参数 %s 为空，检查product_id", productId)));
            callback.onPayResult(103, String.format("小鱼币请求参数 %s 为空，检查product_id", productId));
            return;
        }
        if (TextUtils.isEmpty(productDesc)) {
            ErrorConvertServiceImpl.getErrorConvertService().handleError(new ErrorConvertEntity("05", 103, String.format("小鱼币请求参数 %s 为空，检查subject", productDesc)));
            callback.onPayResult(103, String.format("小鱼币请求参数 %s 为空，检查subject", productDesc));
            return;
        }

        // The server's answer decides the cashier: onSupport goes on to the galaxy fragment with
        // the returned rate and cost, while any onResponse is treated as not supported and falls
        // back to the native cashier with freshly read identifiers.
        PayOrderApi.queryGalaxyPaySupport(productId, productDesc, productOriginalPrice, new LGPayGalaxySupportCallback() {
            @Override
            public void onSupport(int rate, int cost) {
                PayLog.log("pay queryGalaxyPaySupport success money " + rate + " cost " + cost);
                payWithGalaxy(orderInfo, rate, cost, callback);
            }

            @Override
            public void onResponse(int code, String msg) {
                PayLog.log("pay queryGalaxyPaySupport failure code " + code + " msg " + msg);
//                不支持小鱼币支付
                checkoutNativePayMode(AppIdManager.lgAppID(), LGAccountDataUtil.getCurrentUserOpenId(), LGAccountDataUtil.getLoginToken(), AppLogManager.getInstance().getDid(), orderInfo, callback);
            }
        });
    }

    /**
     * The fragment gets two callbacks: the first forwards its own pay result after error
     * conversion. The second lets the user pick a mode, where galaxy mode hands the outer callback
     * straight to PayOrderApi.galaxyPay and native mode restarts at checkoutNativePayMode.
     */
    private void payWithGalaxy(String orderInfo, int rate, int cost, LGPayCallback callback) {
        GalaxyPayFragment.show(orderInfo, rate, cost, new LGPayCallback() {
            @Override
            public void onPayResult(int code, String msg) {
                PayLog.log("pay GalaxyPayFragment onPayResult code " + code + " msg " + msg);
                ErrorConvertServiceImpl.getErrorConvertService().handleError(new ErrorConvertEntity("05", code, msg));
                callback.onPayResult(code, msg);
            }
        }, new CheckoutPayModeCallBack() {
            @Override
            public void onCheckoutGalaxyPayMode() {
                PayLog.log("pay queryGalaxyPaySupport onCheckoutGalaxyPayMode");
                PayOrderApi.galaxyPay(orderInfo, callback);
            }

            @Override
            public void onCheckoutNativePayMode() {
                PayLog.log("pay queryGalaxyPaySupport onCheckoutNativePayMode");
                checkoutNativePayMode(AppIdManager.lgAppID(), LGAccountDataUtil.getCurrentUserOpenId(), LGAccountDataUtil.getLoginToken(), AppLogManager.getInstance().getDid(), orderInfo, callback);
            }
        });
    }

    //    原生收银台处理
    private void checkoutNativePayMode(String appId, String openId, String loginToken, String did, String loginOrderJson, LGPayCallback payCallback) {
        // Reached from startPay, from the galaxy fallback and from the galaxy fragment's mode
        // choice. The anti-addiction check runs first in each case, and no order is created when
        // it shows its tip.
        PayLog.log("pay checkoutNativePayMode start");
//        先间接防沉迷
        if (checkAntiAddiction(loginOrderJson, payCallback)) {
            return;
        }
        PayLog.log("pay createOrder start");
        PayOrderApi.createOrder(appId, openId, loginToken, did, loginOrderJson, new CreateOrderCallback() {
            @Override
            public void onFailure(int code, String msg) {
                PayLog.log("pay createOrder fail code " + code + " msg " + msg);
                // For these three codes the result is held back until the young-user tip is
                // closed, and only then does the caller get the original code and message. Every
                // other failure code is forwarded at once.
                if (61002 == code || 61003 == code || 61004 == code) {
                    PayReporter.reportYoungTipsShow();
                    PayLog.log("pay  PayTipsForYoungFragment show");
                    PayTipsForYoungFragment.show(new PayTipsForYoungCallback() {
                        @Override
                        public void onClose() {
                            PayLog.log("pay  PayTipsForYoungFragment close");
                            ErrorConvertServiceImpl.getErrorConvertService().handleError(new ErrorConvertEntity("05", code, msg));
                            payCallback.onPayResult(code, msg);
                        }
                    });


                } else {
                    ErrorConvertServiceImpl.getErrorConvertService().handleError(new ErrorConvertEntity("05", code, msg));
                    payCallback.onPayResult(code, msg);
                }

            }

            @Override
            public void onSuccess(CreateOrderResult entity) {
                // A created order is reported by its id, and the payment fragment is opened with
                // the pay URL, order id and pay token from the server. The final result comes from
                // that fragment.
                PayLog.log("pay createOrder success " + entity.payUrl);
                PayReporter.reportOrderCreated(entity.orderId);
                PayFragment.show(entity.payUrl, entity.orderId, entity.payToken, new LGPayCallback() {
                    @Override
                    public void onPayResult(int code, String msg) {
                        ErrorConvertServiceImpl.getErrorConvertService().handleError(new ErrorConvertEntity("05", code, msg));
                        payCallback.onPayResult(code, msg);
                    }
                });
            }
        });

    }

    /**
     * Delegates to PaySignGenerator, adding the current user's open id as the first argument and
     * passing totalAmount through string concatenation.
     */
    @Override
    public String generateSign(String orderInfo, String orderId, String appId, String totalAmount, String productId, String productDesc, String productCategory, long productStorePrice, int productQuantity, String attach, String attach1) {
        return PaySignGenerator.generateSign(LGAccountDataUtil.getCurrentUserOpenId(), orderId, appId, "" + totalAmount, productId, productDesc, productCategory, productStorePrice, productQuantity, attach, "");
    }

    /**
     * Returns true when payment must not go on, after the callback has been told. The checks run
     * in a fixed order: SDK init (code -204, no fail report here), then login with a non-empty
     * open id (code 101 plus a fail report), then the order fields. The pay key is only checked
     * when checkPayKey is true, which only the field-based tryPay passes.
     */
    private boolean checkPayParams(String orderNo, String subject, long totalAmount, String notifyUrl, String payKey, boolean checkPayKey, LGPayCallback payCallback) {
        if (payCallback == null) {
            return true;
        }
        if (!LGSDKCore.isSdkInitSuccess()) {
            ErrorConvertServiceImpl.getErrorConvertService().handleError(new ErrorConvertEntity("05", -204, "SDK还未初始化完成"));
            payCallback.onPayResult(-204, "SDK还未初始化完成");
            return true;
        }

        if (!LGAccountDataUtil.isLogined() || TextUtils.isEmpty(LGAccountDataUtil.getCurrentUserOpenId())) {
            ErrorConvertServiceImpl.getErrorConvertService().handleError(new ErrorConvertEntity("05", 101, "无法支付，请登录后再调用支付"));
            payCallback.onPayResult(101, "无法支付，请登录后再调用支付");
            PayReporter.reportPayFail(101);
            return true;
        }
//        校验支付参数
        String missingParamName = null;
        if (TextUtils.isEmpty(orderNo)) {
            missingParamName = "";
        } else if (TextUtils.isEmpty(subject)) {
            missingParamName = "";
        } else if (TextUtils.isEmpty(notifyUrl)) {
            missingParamName = "";
        } else if (checkPayKey && TextUtils.isEmpty(payKey)) {
            missingParamName = "";
        } else if (totalAmount <= 0) {
            missingParamName = "";
        }

        if (!TextUtils.isEmpty(missingParamName)) {
            String message = String.format("", missingParamName);
            ErrorConvertServiceImpl.getErrorConvertService().handleError(new ErrorConvertEntity("05", 103, message));
            payCallback.onPayResult(103, message);
            return true;
        }
        return false;
    }

    /**
     * Unlike tryPay, the checks here run in the order init, login, remote switch-off, then amount.
     * Any amount of 0 or below is rejected with code 4 before the server is asked, so
     * PayOrderApi.queryPaySupport only ever sees positive amounts.
     */
    @Override
    public void queryPaySupport(long totalAmount, LGPaySupportCallback callback) {
        PayLog.log("queryPaySupport start");
        if (callback == null) {
            PayLog.log("pay callback cannot be null");
            return;
        }
        // Wraps the caller's callback so both the local rejections below and the server answer are
        // logged and converted before being forwarded.
        LGPaySupportCallback syncCallback = new LGPaySupportCallback() {
            @Override
            public void onResponse(int code, String msg) {
                PayLog.log("queryPaySupport result: code = " + code + " msg = " + msg);
                ErrorConvertServiceImpl.getErrorConvertService().handleError(new ErrorConvertEntity("05", code, msg));
                callback.onResponse(code, msg);
            }
        };
        if (!LGSDKCore.isSdkInitSuccess()) {
            ErrorConvertServiceImpl.getErrorConvertService().handleError(new ErrorConvertEntity("05", -204, "SDK还未初始化完成"));
            syncCallback.onResponse(-204, "SDK还未初始化完成");
            return;
        }

        if (!LGAccountDataUtil.isLogined()) {
            ErrorConvertServiceImpl.getErrorConvertService().handleError(new ErrorConvertEntity("05", 101, "无法支付，请登录后再调用支付"));
            syncCallback.onResponse(101, "无法支付，请登录后再调用支付");
            return;
        }

        if (SdkServiceConfig.getDefault().payComponentConfig.paySdkDisabled) {
            ErrorConvertServiceImpl.getErrorConvertService().handleError(new ErrorConvertEntity("05", 200005, "线上关闭支付SDK"));
            syncCallback.onResponse(200005, "线上关闭支付SDK");
            return;
        }

        if (totalAmount <= 0) {
            ErrorConvertServiceImpl.getErrorConvertService().handleError(new ErrorConvertEntity("05", 4, "输入金额必须大于0"));
            syncCallback.onResponse(4, "输入金额必须大于0");
            return;
        }

        PayOrderApi.queryPaySupport(totalAmount, syncCallback);
    }
}
