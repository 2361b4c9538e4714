/*
 * An immutable code and message pair, used as the failure type of LGGlobalLoginCallback.onFail.
 */
package com.ss.union.game.sdk.common.result;

public class LGSDKResult {
    public final int code;
    public final String msg;

    public LGSDKResult(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }
}
