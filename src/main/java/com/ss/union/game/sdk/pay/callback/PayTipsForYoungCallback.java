/*
 * Told once the minor's pay notice has been closed.
 */
package com.ss.union.game.sdk.pay.callback;

public interface PayTipsForYoungCallback {
    void onClose();
}
