/*
 * The outcome of the real-name pay notice: verification flags, or a cancel.
 */
package com.ss.union.game.sdk.pay.callback;

public interface PayTipsForUnnamedCallback {
    void onSuccess(boolean isValidate, boolean isAdult);

    void onCancel();
}
