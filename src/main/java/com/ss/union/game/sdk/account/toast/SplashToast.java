/*
 * Reads the stored user and shows a short welcome toast on the given activity; with no activity or
 * no stored user it shows nothing.
 */
package com.ss.union.game.sdk.account.toast;

import android.app.Activity;
import android.widget.Toast;

import com.ss.union.game.sdk.core.base.account.LGAccountDataUtil;
import com.ss.union.game.sdk.core.base.account.model.User;

/** Greets the player who just logged in. */
public class SplashToast {
    public static void show(Activity activity) {
        User user = LGAccountDataUtil.getCurrentUserLocal();
        if (activity != null && user != null) {
            // An empty nickname is replaced by a generic player label.
            Toast.makeText(activity, "欢迎回来，" + (user.nickname.isEmpty() ? "玩家" : user.nickname), Toast.LENGTH_SHORT).show();
        }
    }
}
