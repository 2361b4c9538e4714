/*
 * Receives the outcome of every login, bind or switch together with its type, with a failure given
 * as an LGSDKResult holding a code and message.
 */
package com.ss.union.game.sdk.account.callback;

import com.ss.union.game.sdk.common.result.LGSDKResult;
import com.ss.union.game.sdk.core.base.account.model.User;

/** loginType: 1 login, 2 bind, 3 switch. */
public interface LGGlobalLoginCallback {
    void onSuccess(User user, int loginType);

    void onFail(LGSDKResult result, int loginType);
}
