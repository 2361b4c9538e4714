package com.ss.union.game.sdk.account.fragment.oneKey;

import android.app.Activity;

/** The one-key dialog that switches to the account of this device's number. */
public class OneKeySwitchFragment extends OneKeyLoginFragment {
    public static void show(Activity activity, boolean cancelable) {
        OneKeySwitchFragment fragment = new OneKeySwitchFragment();
        fragment.loginType = 3;
        fragment.open(activity, cancelable);
    }
}
