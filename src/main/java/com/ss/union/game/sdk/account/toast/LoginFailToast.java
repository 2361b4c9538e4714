/*
 * Shows a short toast with the code in parentheses followed by the message, using the application
 * context so that no activity is needed.
 */
package com.ss.union.game.sdk.account.toast;

import android.widget.Toast;

import com.ss.union.game.sdk.common.util.GlobalApplicationUtils;

public class LoginFailToast {
    public static void show(int code, String msg) {
        Toast.makeText(GlobalApplicationUtils.getContext(), "登录失败(" + code + ")：" + msg, Toast.LENGTH_SHORT).show();
    }
}
