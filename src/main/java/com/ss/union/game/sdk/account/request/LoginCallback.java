/*
 * Result of a login-style request: a User already marked as logged in, or a code and message.
 */
package com.ss.union.game.sdk.account.request;

import com.ss.union.game.sdk.common.callback.IFailCallback;
import com.ss.union.game.sdk.core.base.account.model.User;

public interface LoginCallback extends IFailCallback {
    void onSuccess(User user);
}
