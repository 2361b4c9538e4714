/*
 * OneKeyLoginFragment.open calls this each time it shows a one-key dialog.
 */
package com.ss.union.game.sdk.account.callback;

public interface ILoginBoxPopCallBack {
    void onLoginBoxPop();
}
