/*
 * Receives the pay mode the player picked in GalaxyPayFragment.
 */
package com.ss.union.game.sdk.pay.callback;

public interface CheckoutPayModeCallBack {
    void onCheckoutGalaxyPayMode();

    void onCheckoutNativePayMode();
}
