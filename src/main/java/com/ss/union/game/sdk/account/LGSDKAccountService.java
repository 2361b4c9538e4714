/*
 * The account operations a game calls on the SDK: registering the global login and login-box
 * listeners, starting a login, switch or visitor-bind flow from an activity, asking whether the
 * player is a visitor, and the query, unbind, close and nickname calls whose outcomes come back
 * through the callback package's interfaces.
 */
package com.ss.union.game.sdk.account;

import android.app.Activity;

import com.ss.union.game.sdk.account.callback.ICloseAccountCallback;
import com.ss.union.game.sdk.account.callback.ILoginBoxPopCallBack;
import com.ss.union.game.sdk.account.callback.INickNameUpdate;
import com.ss.union.game.sdk.account.callback.IQueryAccountInfoCallback;
import com.ss.union.game.sdk.account.callback.IUnbindAccountCallback;
import com.ss.union.game.sdk.account.callback.LGGlobalLoginCallback;

public interface LGSDKAccountService {
    void setGlobalLoginCallback(LGGlobalLoginCallback callback);

    void setGlobalLoginBoxPopCallBack(ILoginBoxPopCallBack dialogCallBack);

    void normalLogin(Activity activity);

    void switchAccount(Activity activity);

    void visitorBindAccount(Activity activity);

    boolean isVisitor();

    void queryAccountInfo(IQueryAccountInfoCallback callback);

    void unBindDouyinAccount(IUnbindAccountCallback callback);

    void closeAccount(ICloseAccountCallback callback);

    void updateNickName(INickNameUpdate callback);
}
