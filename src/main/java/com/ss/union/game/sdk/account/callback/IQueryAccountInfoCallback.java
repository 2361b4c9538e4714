/*
 * Result of an account-info query: AccountRequester builds the User from the reply's data, and
 * server or network failures arrive through onFail.
 */
package com.ss.union.game.sdk.account.callback;

import com.ss.union.game.sdk.common.callback.IFailCallback;
import com.ss.union.game.sdk.core.base.account.model.User;

public interface IQueryAccountInfoCallback extends IFailCallback {
    /** The account as the server holds it: open id, login type, nickname and real-name state. */
    void onSuccess(User info);
}
