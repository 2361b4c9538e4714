/*
 * The failure side shared by the SDK's callbacks: a numeric code and a message.
 */
package com.ss.union.game.sdk.common.callback;

public interface IFailCallback {
    void onFail(int code, String msg);
}
