/*
 * Covers switchAccount and visitorBindAccount. A visitor sees a warning dialog before the one-key
 * dialog, a phone user goes straight to one-key, binding keeps the open_id and ends visitor state,
 * and calls before login fail with their codes.
 */
package com.ss.union.game.sdk.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.AlertDialog;

import com.ss.union.game.sdk.SdkTestBase;
import com.ss.union.game.sdk.account.impl.AccountServiceImpl;

import org.junit.Test;

public class SwitchBindTest extends SdkTestBase {
    private final AccountServiceImpl account = AccountServiceImpl.getInstance();

    private void confirmOneKey() {
        login.code = null;
        // The code is reset before the click, so await waits for the result of this one-key
        // confirmation.
        click(dialog(), AlertDialog.BUTTON_POSITIVE);
        await(login);
    }

    @Test
    public void visitorSwitchesThroughWarningThenPhoneUserSwitchesDirectly() throws Exception {
        visitorLogin();
        account.switchAccount(activity);
        click(dialog(), AlertDialog.BUTTON_NEGATIVE);
        // Declining the warning reports -1 at once, with loginType 3.
        assertEquals(Integer.valueOf(-1), login.code);
        assertEquals(3, login.loginType);
        account.switchAccount(activity);
        click(dialog(), AlertDialog.BUTTON_POSITIVE);
        confirmOneKey();
        assertEquals("phone", login.user.login_type);
        assertEquals(3, login.loginType);
        String openId = login.user.open_id;
        account.switchAccount(activity);
        // As a phone user the first dialog is already the one-key one, and the same number gives
        // back the same account.
        confirmOneKey();
        assertEquals(openId, login.user.open_id);
        assertEquals(3, login.loginType);
    }

    @Test
    public void visitorBindsThisNumberToTheSameAccount() throws Exception {
        visitorLogin();
        account.visitorBindAccount(activity);
        click(dialog(), AlertDialog.BUTTON_NEGATIVE);
        assertEquals(Integer.valueOf(-1), login.code);
        assertEquals(2, login.loginType);
        String openId = com.ss.union.game.sdk.core.base.account.LGAccountDataUtil.getCurrentUserOpenId();
        account.visitorBindAccount(activity);
        confirmOneKey();
        // Binding attaches the number to the visitor's account instead of creating a new one.
        assertEquals(openId, login.user.open_id);
        assertEquals(2, login.loginType);
        assertFalse(account.isVisitor());
        account.visitorBindAccount(activity);
        // Binding again after the account is no longer a visitor answers -4002 at once.
        assertEquals(Integer.valueOf(-4002), login.code);
    }

    @Test
    public void failuresBeforeLogin() throws Exception {
        start(config());
        account.switchAccount(activity);
        // Before login, switching answers -206 and binding answers -4001, both synchronously.
        assertEquals(Integer.valueOf(-206), login.code);
        assertEquals(3, login.loginType);
        account.visitorBindAccount(activity);
        assertEquals(Integer.valueOf(-4001), login.code);
        // A null activity answers -203 before the login check.
        account.switchAccount(null);
        assertEquals(Integer.valueOf(-203), login.code);
    }
}
