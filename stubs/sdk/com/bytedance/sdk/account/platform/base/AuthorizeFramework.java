/*
 * Initializes each initer but keeps only the last one.
 */
package com.bytedance.sdk.account.platform.base;

import android.content.Context;

import com.bytedance.sdk.account.platform.onekey.OnekeyLoginServiceIniter;

/** Stand-in for the account platform's entry: keeps the one-key login service it is given. */
public class AuthorizeFramework {
    private static OnekeyLoginServiceIniter onekeyService;

    public static void init(Context context, OnekeyLoginServiceIniter[] initers) {
        for (OnekeyLoginServiceIniter initer : initers) {
            initer.init(context);
            onekeyService = initer;
        }
    }

    /** The one-key login service, or null before init. */
    public static OnekeyLoginServiceIniter getOnekeyService() {
        return onekeyService;
    }
}
