/*
 * Called once a nickname check ends, whatever its outcome.
 */
package com.ss.union.game.sdk.nick.callback;

public interface NickNameFinishCallback {
    void onFinish();
}
