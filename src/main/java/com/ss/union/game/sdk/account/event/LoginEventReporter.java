/*
 * Sends a login outcome as a login_success or login_fail page event carrying the method and code.
 */
package com.ss.union.game.sdk.account.event;

import com.ss.union.game.sdk.core.base.event.PageStater;

public class LoginEventReporter {
    public static void reportLoginResult(String method, boolean success, int code) {
        PageStater.V1.onEvent(success ? "login_success" : "login_fail", method, code);
    }
}
