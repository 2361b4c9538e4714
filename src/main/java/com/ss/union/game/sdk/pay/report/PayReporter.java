/*
 * Sends pay events through PageStater.V1 with the static appName as the first value. Events sent
 * before setAppName carry null.
 */
package com.ss.union.game.sdk.pay.report;

import com.ss.union.game.sdk.core.base.event.PageStater;

/** Pay events, each with the game's name. */
public class PayReporter {
    /**
     * Shared by every report call, and each setAppName call replaces it.
     */
    private static String appName;

    public static void setAppName(String name) {
        appName = name;
    }

    public static void reportPayStart(boolean withAccount, long totalAmount) {
        PageStater.V1.onEvent("pay_start", appName, withAccount, totalAmount);
    }

    public static void reportPayResult(boolean withAccount, long totalAmount, int code, String msg) {
        PageStater.V1.onEvent("pay_result", appName, withAccount, totalAmount, code, msg);
    }

    public static void reportPayFail(int code) {
        PageStater.V1.onEvent("pay_fail", appName, code);
    }

    /**
     * This and reportOrderCheck send the same event name and differ only in the trailing flag:
     * true here, false there.
     */
    public static void reportStartPay() {
        PageStater.V1.onEvent("pay_order_check", appName, true);
    }

    public static void reportOrderCheck() {
        PageStater.V1.onEvent("pay_order_check", appName, false);
    }

    public static void reportOrderCreated(String orderId) {
        PageStater.V1.onEvent("pay_order_created", appName, orderId);
    }

    public static void reportUnnamedTipsShow() {
        PageStater.V1.onEvent("pay_unnamed_tips_show", appName);
    }

    public static void reportYoungTipsShow() {
        PageStater.V1.onEvent("pay_young_tips_show", appName);
    }
}
