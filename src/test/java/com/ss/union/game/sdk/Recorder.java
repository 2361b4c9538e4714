/*
 * Implements every callback interface the tests need and funnels each result into set, so code,
 * msg and calls describe the latest callback. Tests set code to null and then wait for it to
 * become non-null. Success callbacks without a message store 0 with an open_id, nickname or "".
 */
package com.ss.union.game.sdk;

import com.ss.union.game.sdk.account.callback.ICloseAccountCallback;
import com.ss.union.game.sdk.account.callback.INickNameUpdate;
import com.ss.union.game.sdk.account.callback.IQueryAccountInfoCallback;
import com.ss.union.game.sdk.account.callback.IUnbindAccountCallback;
import com.ss.union.game.sdk.account.callback.LGGlobalLoginCallback;
import com.ss.union.game.sdk.account.request.LoginCallback;
import com.ss.union.game.sdk.common.result.LGSDKResult;
import com.ss.union.game.sdk.core.LGSDKCore;
import com.ss.union.game.sdk.core.base.account.model.User;
import com.ss.union.game.sdk.pay.callback.LGPayCallback;
import com.ss.union.game.sdk.pay.callback.LGPaySupportCallback;

/** Records the last result any SDK callback gave. */
public class Recorder implements LGSDKCore.InitCallback, LGGlobalLoginCallback, LGPayCallback, LGPaySupportCallback,
        IQueryAccountInfoCallback, INickNameUpdate, ICloseAccountCallback, IUnbindAccountCallback, LoginCallback {
    /**
     * An Integer rather than an int, so null can mean "no result yet". SdkTestBase.await relies on
     * this.
     */
    public Integer code;
    public String msg;
    public User user;
    public int loginType;
    /**
     * Counts every callback since the recorder was created and is never reset by the tests.
     */
    public int calls;

    private void set(int c, String m) {
        code = c;
        msg = m;
        calls++;
    }

    public void onResult(int c, String m) {
        set(c, m);
    }

    public void onSuccess(User u, int type) {
        // user and loginType are written before set, so a test waiting for code to become non-null
        // sees them already filled in.
        user = u;
        loginType = type;
        set(0, u.open_id);
    }

    public void onFail(LGSDKResult result, int type) {
        // Only loginType is updated on failure, and user keeps its value from any earlier success.
        loginType = type;
        set(result.code, result.msg);
    }

    public void onPayResult(int c, String m) {
        set(c, m);
    }

    public void onResponse(int c, String m) {
        set(c, m);
    }

    public void onSuccess(User info) {
        user = info;
        set(0, info.open_id);
    }

    public void onSuccess(String nickName) {
        set(0, nickName);
    }

    public void onSuccess() {
        set(0, "");
    }

    public void onFail(int c, String m) {
        set(c, m);
    }
}
