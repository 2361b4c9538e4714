/*
 * Reports account and pay API errors as PageStater events, with each event carrying the code and
 * the message as its two values.
 */
package com.ss.union.game.sdk.core.base.debug.behaviour_check.common;

import com.ss.union.game.sdk.core.base.event.PageStater;

public class BehaviourCheckReporter {
    public static void handleAccountApiError(int code, String msg) {
        PageStater.V1.onEvent("behaviour_check_account_error", code, msg);
    }

    public static void handlePayApiError(int code, String msg) {
        PageStater.V1.onEvent("behaviour_check_pay_error", code, msg);
    }
}
