/*
 * Copies the stored current user's open id and nickname into shared preferences, where the virtual
 * host reads them.
 */
package com.ss.union.game.sdk.core.vapp;

import android.content.Context;

import com.ss.union.game.sdk.common.util.GlobalApplicationUtils;
import com.ss.union.game.sdk.core.base.account.LGAccountDataUtil;
import com.ss.union.game.sdk.core.base.account.model.User;
import com.ss.union.game.sdk.core.base.utils.DanJuanUtils;

/** Hands the virtual host the current account: its open id and nickname in "lg_vapp_user". */
public class VUserInfoManager {
    public static void refreshAccountVUserInfo() {
        User user = LGAccountDataUtil.getCurrentUserLocal();
        // Outside the virtual host, or when no user is stored, the method only returns and writes
        // nothing.
        if (!DanJuanUtils.isRunningDanJuanVirtual() || user == null) {
            return;
        }
        VLog.Account.d("refresh v user info: " + user.open_id);
        // apply writes to disk in the background, so the file may briefly hold the old values.
        GlobalApplicationUtils.getContext().getSharedPreferences("lg_vapp_user", Context.MODE_PRIVATE).edit()
                .putString("open_id", user.open_id).putString("nickname", user.nickname).apply();
    }
}
