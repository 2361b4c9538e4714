/*
 * Receives a pay's final code and message; the galaxy dialog reports a player cancel as -1.
 */
package com.ss.union.game.sdk.pay.callback;

public interface LGPayCallback {
    void onPayResult(int code, String msg);
}
