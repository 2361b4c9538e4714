/*
 * Posts the login token and a role id to the punishment endpoint, and the reply decides whether a
 * notice dialog appears. Failures only reach the log, and the caller gets no result back.
 */
package com.ss.union.game.sdk.core.base.punish.impl;

import android.app.Activity;
import android.app.AlertDialog;

import com.ss.union.game.sdk.common.net.HttpHelper;
import com.ss.union.game.sdk.common.util.ActivityUtils;
import com.ss.union.game.sdk.core.base.account.LGAccountDataUtil;
import com.ss.union.game.sdk.log.SdkLogger;

import org.json.JSONObject;

/** Asks the server for the player's punishment and tells the player when there is one. */
public class GPServiceImpl {
    private static final GPServiceImpl SERVICE = new GPServiceImpl();

    public static GPServiceImpl getGPService() {
        return SERVICE;
    }

    public void requestPunishmentInfoWithRoleId(String roleId) {
        // The token is read when the body is built, so the request carries whichever account is
        // logged in at that moment.
        HttpHelper.post("/punish/info", HttpHelper.body("token", LGAccountDataUtil.getLoginToken(), "role_id", roleId), new HttpHelper.Callback() {
            @Override
            public void onSuccess(JSONObject data) {
                Activity activity = ActivityUtils.getTopActivity();
                // The notice needs both a true punished flag and a top activity; with no activity
                // in front, the notice is dropped rather than deferred.
                if (data.optBoolean("punished") && activity != null) {
                    // The button has no listener, so tapping it only closes the dialog.
                    new AlertDialog.Builder(activity).setTitle("处罚通知").setMessage(data.optString("message"))
                            .setPositiveButton("我知道了", null).show();
                }
            }

            @Override
            public void onFail(int code, String msg) {
                // A failed request shows the player nothing.
                SdkLogger.log("punishment info fail code:" + code + ",msg:" + msg);
            }
        });
    }
}
