/*
 * The answer to whether an amount can be paid: a code and message.
 */
package com.ss.union.game.sdk.pay.callback;

public interface LGPaySupportCallback {
    void onResponse(int code, String msg);
}
