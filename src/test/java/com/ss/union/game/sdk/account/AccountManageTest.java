/*
 * Checks account management after login: account query, douyin unbind, account closing, nickname
 * update, and the error codes when a precondition fails. Each test uses its own result Recorder
 * alongside the base's login recorder, and awaits only calls that go to the server.
 */
package com.ss.union.game.sdk.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.ss.union.game.sdk.Recorder;
import com.ss.union.game.sdk.SdkTestBase;
import com.ss.union.game.sdk.account.impl.AccountServiceImpl;
import com.ss.union.game.sdk.account.request.AccountRequester;
import com.ss.union.game.sdk.core.base.account.LGAccountDataUtil;
import com.ss.union.game.sdk.core.base.account.model.User;

import org.json.JSONObject;
import org.junit.Test;

public class AccountManageTest extends SdkTestBase {
    private final AccountServiceImpl account = AccountServiceImpl.getInstance();
    private final Recorder result = new Recorder();

    private Recorder awaitResult() {
        await(result);
        return result;
    }

    @Test
    public void queryAccountInfoGivesTheServersAccount() throws Exception {
        visitorLogin();
        account.queryAccountInfo(result);
        User info = awaitResult().user;
        // The queried account must be the one stored locally by the visitor login.
        assertEquals(LGAccountDataUtil.getCurrentUserOpenId(), info.open_id);
        assertEquals("guest", info.login_type);
        assertFalse(info.is_identify_validated);
    }

    @Test
    public void unbindDouyinOnlyForDouyinLogin() throws Exception {
        visitorLogin();
        account.unBindDouyinAccount(result);
        // There is no await here, so -206 is reported synchronously because the current login is
        // not a douyin one.
        assertEquals(Integer.valueOf(-206), result.code);
        // Replaces the visitor with a douyin user the server knows, stored as logged in.
        User douyin = User.fromJson(server.addUser("douyin"));
        douyin.mIsLogin = true;
        LGAccountDataUtil.saveUserData(douyin);
        result.code = null;
        account.unBindDouyinAccount(result);
        assertEquals(Integer.valueOf(0), awaitResult().code);
        result.code = null;
        account.unBindDouyinAccount(result);
        // A second unbind of the same account gets server code 20003.
        assertEquals(Integer.valueOf(20003), awaitResult().code);
    }

    @Test
    public void closeAccountClearsLoginAndToken() throws Exception {
        visitorLogin();
        String token = LGAccountDataUtil.getLoginToken();
        account.closeAccount(result);
        assertEquals(Integer.valueOf(0), awaitResult().code);
        assertFalse(LGAccountDataUtil.isLogined());
        login.code = null;
        // The token taken before closing is tried again directly and must be refused with 10001.
        AccountRequester.autoLogin(token, login);
        await(login);
        assertEquals(Integer.valueOf(10001), login.code);
    }

    @Test
    public void updateNickNameStoresTheName() throws Exception {
        // nick_name_system enables the nickname dialog that updateNickName opens.
        start(config().put("nick_name_system", true));
        User user = User.fromJson(server.addUser("phone"));
        user.mIsLogin = true;
        LGAccountDataUtil.saveUserData(user);
        account.updateNickName(result);
        fill(dialog(), "新名字");
        assertEquals("新名字", awaitResult().msg);
        assertEquals("新名字", LGAccountDataUtil.getCurrentUserLocal().nickname);
        result.code = null;
        account.queryAccountInfo(result);
        assertEquals("新名字", awaitResult().user.nickname);
    }

    @Test
    public void failures() throws Exception {
        JSONObject config = config();
        start(config);
        account.closeAccount(result);
        // Before any login, closeAccount answers -206 at once.
        assertEquals(Integer.valueOf(-206), result.code);
        visitorLogin();
        account.updateNickName(result);
        // Without nick_name_system in the config, updateNickName answers -3 at once.
        assertEquals(Integer.valueOf(-3), result.code);
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        account.queryAccountInfo(result);
        // With no active network, the query answers 100 without a request.
        assertEquals(Integer.valueOf(100), result.code);
        server.stop();
        // Init runs again with the server stopped, so the query fails with -204.
        start(config);
        account.queryAccountInfo(result);
        assertEquals(Integer.valueOf(-204), result.code);
    }
}
