/*
 * The host answers through Callback, with true meaning intercept, and may do so after intercept
 * has returned.
 */
package com.ss.union.game.sdk.vcenter.account.intercept;

/** Set by the virtual host: decides whether a local auto login is replaced by the login dialog. */
public interface AutoLoginInterceptor {
    void intercept(Callback callback);

    interface Callback {
        void onResult(boolean intercept);
    }
}
