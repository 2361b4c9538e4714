/*
 * Wraps each account endpoint as a POST through HttpHelper, so every callback runs on the main
 * thread. The login-style calls share login(), which turns the reply's data into a User marked as
 * logged in. The other calls send only the stored login token through current(). On every path,
 * failures go through Result, which passes the code and message to the caller unchanged.
 */
package com.ss.union.game.sdk.account.request;

import com.ss.union.game.sdk.account.callback.ICloseAccountCallback;
import com.ss.union.game.sdk.account.callback.IQueryAccountInfoCallback;
import com.ss.union.game.sdk.account.callback.IUnbindAccountCallback;
import com.ss.union.game.sdk.common.callback.IFailCallback;
import com.ss.union.game.sdk.common.net.HttpHelper;
import com.ss.union.game.sdk.core.base.account.LGAccountDataUtil;
import com.ss.union.game.sdk.core.base.account.model.User;

import org.json.JSONObject;

/** The account calls to the server. */
public class AccountRequester {
    public static void visitorLogin(LoginCallback callback) {
        HttpHelper.post("/account/visitor_login", HttpHelper.body(), login(callback));
    }

    public static void autoLogin(String token, LoginCallback callback) {
        // Uses the token passed in, not the one stored for the current user.
        HttpHelper.post("/account/auto_login", HttpHelper.body("token", token), login(callback));
    }

    /** One-key login, bind or switch (type "login", "bind" or "switch") with a carrier token. */
    public static void oneKey(String type, String carrierToken, LoginCallback callback) {
        HttpHelper.post("/account/onekey", HttpHelper.body("type", type, "carrier_token", carrierToken,
                "token", LGAccountDataUtil.getLoginToken()), login(callback));
    }

    public static void queryAccountInfo(final IQueryAccountInfoCallback callback) {
        HttpHelper.post("/account/info", current(), new Result(callback) {
            @Override
            public void onSuccess(JSONObject data) {
                // The data is never null here, because HttpHelper substitutes an empty object.
                callback.onSuccess(User.fromJson(data));
            }
        });
    }

    public static void unbindDouyinAccount(final IUnbindAccountCallback callback) {
        HttpHelper.post("/account/unbind_douyin", current(), new Result(callback) {
            @Override
            public void onSuccess(JSONObject data) {
                callback.onSuccess();
            }
        });
    }

    public static void closeAccount(final ICloseAccountCallback callback) {
        HttpHelper.post("/account/close", current(), new Result(callback) {
            @Override
            public void onSuccess(JSONObject data) {
                // Cleared before the caller hears of success, so isLogined is already false inside
                // onSuccess.
                LGAccountDataUtil.clearUserData();
                callback.onSuccess();
            }
        });
    }

    public static void updateNickName(String nickname, HttpHelper.Callback callback) {
        // Takes a raw HttpHelper.Callback, so the caller reads the reply's data itself.
        HttpHelper.post("/account/nickname", HttpHelper.body("token", LGAccountDataUtil.getLoginToken(), "nickname", nickname), callback);
    }

    private static JSONObject current() {
        // The token is read at call time; with no stored user it is null.
        return HttpHelper.body("token", LGAccountDataUtil.getLoginToken());
    }

    private static HttpHelper.Callback login(final LoginCallback callback) {
        return new Result(callback) {
            @Override
            public void onSuccess(JSONObject data) {
                User user = User.fromJson(data);
                // Set after parsing, so every user from a login reply counts as logged in once it
                // is saved.
                user.mIsLogin = true;
                callback.onSuccess(user);
            }
        };
    }

    /** Passes a failure on to the caller's callback unchanged. */
    private abstract static class Result implements HttpHelper.Callback {
        /**
         * Only the failure side is shared; each subclass supplies its own onSuccess.
         */
        private final IFailCallback fail;

        Result(IFailCallback fail) {
            this.fail = fail;
        }

        @Override
        public void onFail(int code, String msg) {
            fail.onFail(code, msg);
        }
    }
}
