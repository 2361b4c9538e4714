/*
 * The answer to a galaxy-coin support query: support details, or a plain code and message.
 */
package com.ss.union.game.sdk.pay.callback;

public interface LGPayGalaxySupportCallback {
    /** Galaxy coins are supported: coins per yuan and the coins this order costs. */
    void onSupport(int rate, int cost);

    void onResponse(int code, String msg);
}
