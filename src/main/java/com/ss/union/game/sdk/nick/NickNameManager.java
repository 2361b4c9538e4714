/*
 * Runs the nickname flow: a one-field input dialog, a server update with the typed name, and
 * saving the server's name onto the stored current user. checkNickName wraps updateNickName for
 * logins and turns every outcome into a single finish call.
 */
package com.ss.union.game.sdk.nick;

import android.text.TextUtils;

import com.ss.union.game.sdk.account.callback.INickNameUpdate;
import com.ss.union.game.sdk.account.request.AccountRequester;
import com.ss.union.game.sdk.common.dialog.InputDialog;
import com.ss.union.game.sdk.common.net.HttpHelper;
import com.ss.union.game.sdk.core.base.account.LGAccountDataUtil;
import com.ss.union.game.sdk.core.base.account.model.User;
import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.game.sdk.log.SdkLogger;
import com.ss.union.game.sdk.nick.callback.NickNameFinishCallback;

import org.json.JSONObject;

/** The nickname dialog: the name is stored by the server and on the current user. */
public class NickNameManager {
    public static boolean needSetNickName(User user) {
        // True only when the nickname system is on, a user is present and the nickname is empty or
        // null.
        return ConfigManager.LoginConfig.isUseNickNameSystem() && user != null && TextUtils.isEmpty(user.nickname);
    }

    /** Asks for a nickname before a login goes on; the login goes on whatever the player does. */
    public static void checkNickName(int scene, final NickNameFinishCallback callback) {
        // Success and failure are not told apart here; a caller that needs the outcome uses
        // updateNickName instead.
        updateNickName(scene, new INickNameUpdate() {
            @Override
            public void onSuccess(String nickName) {
                callback.onFinish();
            }

            @Override
            public void onFail(int code, String msg) {
                callback.onFinish();
            }
        });
    }

    public static void updateNickName(int scene, final INickNameUpdate callback) {
        SdkLogger.log("nickname dialog, scene:" + scene);
        InputDialog.show("设置昵称", new String[]{"昵称"}, new InputDialog.Listener() {
            @Override
            public void onConfirm(String[] values) {
                // Only the first field is sent, since the dialog asks for a single value.
                AccountRequester.updateNickName(values[0], new HttpHelper.Callback() {
                    @Override
                    public void onSuccess(JSONObject data) {
                        User user = LGAccountDataUtil.getCurrentUserLocal();
                        // The name kept is the one the server returns, not the typed one, so any
                        // change the server makes to it is preserved.
                        user.nickname = data.optString("nickname");
                        // Saving writes the changed user back, so later reads of the current user
                        // see the new name.
                        LGAccountDataUtil.saveUserData(user);
                        callback.onSuccess(user.nickname);
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        callback.onFail(code, msg);
                    }
                });
            }

            @Override
            public void onCancel() {
                // A cancel reports -1 with a message, and no request is sent.
                callback.onFail(-1, "用户取消设置昵称");
            }
        });
    }
}
