/*
 * Opens the one-key dialog in bind mode: loginType 2 picks the bind title and the "bind" request
 * type, and tokenInvalid stays false.
 */
package com.ss.union.game.sdk.account.fragment.oneKey;

import android.app.Activity;

/** The one-key dialog that binds this device's number to the visitor's account. */
public class OneKeyBindFragment extends OneKeyLoginFragment {
    public static void show(Activity activity, boolean cancelable) {
        OneKeyBindFragment fragment = new OneKeyBindFragment();
        fragment.loginType = 2;
        fragment.open(activity, cancelable);
    }
}
