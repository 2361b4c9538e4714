/*
 * The result of real-name verification: the verified and adult flags with reward info, or an error
 * code and message.
 */
package com.ss.union.game.sdk.core.realName.callback;

import com.ss.union.game.sdk.core.realName.entity.LGRealNameRewardInfo;

public interface LGRealNameCallback {
    void onSuccess(boolean isRealVerified, boolean isAdult, LGRealNameRewardInfo info);

    void onFail(int errorCode, String errorMsg);
}
