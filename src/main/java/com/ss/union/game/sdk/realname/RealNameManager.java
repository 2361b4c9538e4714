/*
 * Collects a name and ID number in an InputDialog and posts them with the current login token to
 * /realname/verify. On success it records the validated and adult flags on the locally stored user
 * before telling the callback. checkBeforeLoginSuccess reuses verifyRealName as a gate in login,
 * calling onPass either at once or only after a successful verification. The singleton holds no
 * state.
 */
package com.ss.union.game.sdk.realname;

import android.widget.Toast;

import com.ss.union.game.sdk.common.dialog.InputDialog;
import com.ss.union.game.sdk.common.net.HttpHelper;
import com.ss.union.game.sdk.common.util.GlobalApplicationUtils;
import com.ss.union.game.sdk.core.base.account.LGAccountDataUtil;
import com.ss.union.game.sdk.core.base.account.model.User;
import com.ss.union.game.sdk.core.base.config.service_config.config.GameOptionConfig;
import com.ss.union.game.sdk.core.realName.callback.LGRealNameCallback;
import com.ss.union.game.sdk.core.realName.entity.LGRealNameRewardInfo;

import org.json.JSONObject;

/** Real-name verification: a dialog for name and ID number, checked by the server. */
public class RealNameManager {
    private static final RealNameManager INSTANCE = new RealNameManager();

    public interface LoginCheckCallback {
        void onPass();
    }

    public static RealNameManager getInstance() {
        return INSTANCE;
    }

    public void verifyRealName(final LGRealNameCallback callback) {
        InputDialog.show("实名认证", new String[]{"姓名", "身份证号"}, new InputDialog.Listener() {
            @Override
            public void onConfirm(String[] values) {
                // values[0] and values[1] follow the order of the labels passed to the dialog:
                // name first, then ID number.
                HttpHelper.post("/realname/verify", HttpHelper.body("token", LGAccountDataUtil.getLoginToken(),
                        "name", values[0], "id_no", values[1]), new HttpHelper.Callback() {
                    @Override
                    public void onSuccess(JSONObject data) {
                        boolean adult = data.optBoolean("is_adult");
                        // With no local user, nothing is saved, but the callback still reports
                        // success.
                        User user = LGAccountDataUtil.getCurrentUserLocal();
                        if (user != null) {
                            user.is_identify_validated = true;
                            user.is_adult = adult;
                            LGAccountDataUtil.saveUserData(user);
                        }
                        // isRealVerified is always true here, and the reward info is a fresh
                        // object with nothing set.
                        callback.onSuccess(true, adult, new LGRealNameRewardInfo());
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        // The server's message is shown to the user before the callback runs.
                        Toast.makeText(GlobalApplicationUtils.getContext(), msg, Toast.LENGTH_SHORT).show();
                        callback.onFail(code, msg);
                    }
                });
            }

            @Override
            public void onCancel() {
                // Cancelling sends no request and reports -1.
                callback.onFail(-1, "用户取消实名认证");
            }
        });
    }

    /** With login anti-addiction on, a user without real name passes only after verifying. */
    public void checkBeforeLoginSuccess(final LoginCheckCallback callback) {
        // The config switch is checked first, so with anti-addiction off even an unverified user
        // passes without a dialog.
        if (!GameOptionConfig.GameOption.AntiAddiction.Login.isEnableAntiAddiction() || LGAccountDataUtil.isIdentifyValidated()) {
            callback.onPass();
            return;
        }
        verifyRealName(new LGRealNameCallback() {
            @Override
            public void onSuccess(boolean isRealVerified, boolean isAdult, LGRealNameRewardInfo info) {
                callback.onPass();
            }

            // A failed or cancelled verification leaves the callback uncalled, so login does not
            // go on until a later attempt verifies.
            @Override
            public void onFail(int errorCode, String errorMsg) {
            }
        });
    }
}
