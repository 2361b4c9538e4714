/*
 * Drives normalLogin through its branches: silent visitor login and auto login, recovery from the
 * SD copy, the one-key phone dialog, the real-name gate, dialog login mode with virtual-host
 * interception, the nickname, real-name and punishment dialogs around success, and failure codes.
 * clearAppData wipes the "lg_account" preferences, so only the SD copy is left to restore from.
 */
package com.ss.union.game.sdk.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

import com.ss.union.game.sdk.Recorder;
import com.ss.union.game.sdk.SdkTestBase;
import com.ss.union.game.sdk.account.callback.ILoginBoxPopCallBack;
import com.ss.union.game.sdk.account.impl.AccountServiceImpl;
import com.ss.union.game.sdk.core.base.account.LGAccountDataUtil;
import com.ss.union.game.sdk.core.base.account.model.VisitorUser;
import com.ss.union.game.sdk.vcenter.VCenterManager;
import com.ss.union.game.sdk.vcenter.account.intercept.AutoLoginInterceptor;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends SdkTestBase {
    private final AccountServiceImpl account = AccountServiceImpl.getInstance();

    private void clearAppData() {
        // commit rather than apply, so the wipe is done before the next login reads the
        // preferences.
        RuntimeEnvironment.getApplication().getSharedPreferences("lg_account", Context.MODE_PRIVATE).edit().clear().commit();
    }

    private Recorder loginAgain() {
        login.code = null;
        account.normalLogin(activity);
        await(login);
        return login;
    }

    @Test
    public void silentVisitorThenAutoLoginThenSdCopy() throws Exception {
        start(config());
        String openId = loginAgain().user.open_id;
        // normalLogin reports loginType 1, while SwitchBindTest shows 3 for switching and 2 for
        // binding.
        assertEquals(1, login.loginType);
        assertEquals("guest", login.user.login_type);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("欢迎回来"));
        // The second login reuses the stored account and keeps its open_id.
        assertEquals(openId, loginAgain().user.open_id);
        clearAppData();
        // With the preferences wiped, the same open_id can only come from the SD copy.
        assertEquals(openId, loginAgain().user.open_id);
    }

    @Test
    public void unknownTokenOpensOneKeyDialogAndMarksSdCopyInvalid() throws Exception {
        visitorLogin();
        clearAppData();
        VisitorUser sd = LGAccountDataUtil.readUserDataFromSD(activity);
        // A token the server does not know makes the SD copy's auto login fail.
        sd.user.token = "gone";
        LGAccountDataUtil.saveUserData2SD(activity, sd);
        account.normalLogin(activity);
        Dialog dialog = dialog();
        // The dialog shows the base's line number masked in the middle.
        assertTrue(shadowOf((AlertDialog) dialog).getMessage().toString().contains("138****5678"));
        // The SD copy is already removed by the time the dialog shows.
        assertNull(LGAccountDataUtil.readUserDataFromSD(activity));
        click(dialog, AlertDialog.BUTTON_POSITIVE);
        await(login);
        assertEquals("phone", login.user.login_type);
        assertEquals(1, login.loginType);
    }

    @Test
    public void realNameFirstWhenServerAsks() throws Exception {
        // The server asks for real-name verification before a visitor login.
        server.realNameBeforeVisitorLogin = true;
        start(config());
        account.normalLogin(activity);
        fill(dialog(), "张三", "12345");
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        // A rejected ID number gives a toast but no login result.
        assertNull(login.code);
        account.normalLogin(activity);
        fill(dialog(), "张三", "110101199001011234");
        await(login);
        assertEquals("guest", login.user.login_type);
    }

    @Test
    public void dialogModeLoginBoxCloseAndConfirm() throws Exception {
        final Recorder box = new Recorder();
        account.setGlobalLoginBoxPopCallBack(new ILoginBoxPopCallBack() {
            public void onLoginBoxPop() {
                box.onSuccess();
            }
        });
        start(config().put("login_mode", "dialog"));
        account.normalLogin(activity);
        // Closing the login box reports -1 with loginType 1 and fires the box callback once.
        click(dialog(), AlertDialog.BUTTON_NEGATIVE);
        await(login);
        assertEquals(Integer.valueOf(-1), login.code);
        assertEquals(1, login.loginType);
        assertEquals(1, box.calls);
        login.code = null;
        account.normalLogin(activity);
        click(dialog(), AlertDialog.BUTTON_POSITIVE);
        await(login);
        assertEquals("phone", login.user.login_type);
        String openId = login.user.open_id;
        // The stored phone user logs in again without a dialog, so box.calls stays at 2.
        assertEquals(openId, loginAgain().user.open_id);
        // Set here for virtual-host detection and cleared by stopServer.
        System.setProperty("lg.danjuan.virtual", "true");
        VCenterManager.getInstance().setAutoLoginInterceptor(new AutoLoginInterceptor() {
            public void intercept(Callback callback) {
                // Answering true replaces the stored-account login with the login dialog.
                callback.onResult(true);
            }
        });
        account.normalLogin(activity);
        dialog();
        // 3 counts the two earlier dialogs plus the one shown through interception.
        assertEquals(3, box.calls);
    }

    @Test
    public void nickNameRealNameAndPunishmentAroundSuccess() throws Exception {
        server.serviceConfig.put("login_anti_addiction", true);
        server.punishments.put("u1", "因违规被禁言7天");
        start(config().put("nick_name_system", true));
        account.normalLogin(activity);
        // The nickname dialog comes first, then real name, and the punishment message appears only
        // after the login result.
        fill(dialog(), "小鱼");
        fill(dialog(), "张三", "110101199001011234");
        await(login);
        assertEquals("小鱼", LGAccountDataUtil.getCurrentUserLocal().nickname);
        assertTrue(LGAccountDataUtil.isIdentifyValidated());
        assertEquals("因违规被禁言7天", shadowOf((AlertDialog) dialog()).getMessage().toString());
    }

    @Test
    public void failures() throws Exception {
        start(config().put("show_login_fail_toast", true));
        account.normalLogin(null);
        // A null activity answers -203 at once.
        assertEquals(Integer.valueOf(-203), login.code);
        server.stop();
        assertEquals(Integer.valueOf(-1), loginAgain().code);
        // show_login_fail_toast makes a failed login also show a toast with its code.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("登录失败(-1)"));
        // With mock_enable on, login reports the mocked login_code and login_msg instead of asking
        // the server.
        RuntimeEnvironment.getApplication().getSharedPreferences("lg_test_tools", Context.MODE_PRIVATE).edit()
                .putBoolean("mock_enable", true).putInt("login_code", 123).putString("login_msg", "mocked").commit();
        assertEquals("mocked", loginAgain().msg);
        assertEquals(Integer.valueOf(123), login.code);
        RuntimeEnvironment.getApplication().getSharedPreferences("lg_test_tools", Context.MODE_PRIVATE).edit().putInt("login_code", 0).commit();
        // A mocked code of 0 counts as a real login even with the server stopped.
        assertEquals(Integer.valueOf(0), loginAgain().code);
        assertTrue(LGAccountDataUtil.isLogined());
    }

    @Test
    public void noUserLoginMode() throws Exception {
        start(config().put("login_mode", "no_login"));
        // The "no_login" mode answers -203 to normalLogin.
        assertEquals(Integer.valueOf(-203), loginAgain().code);
    }
}
