/*
 * Result of closing the account: onSuccess carries nothing, and failures arrive through onFail.
 */
package com.ss.union.game.sdk.account.callback;

import com.ss.union.game.sdk.common.callback.IFailCallback;

public interface ICloseAccountCallback extends IFailCallback {
    void onSuccess();
}
