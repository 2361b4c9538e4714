/*
 * Runs SDK init against the test base's local server and checks its results. A good init reports
 * code 0 and marks the SDK ready, gives a non-empty device id, and hands the server URL and the
 * operator app ids to the account components. Setting mobile_login_disabled in the fetched service
 * config skips the token setup. A stopped server makes init report -1, and a later login then
 * reports -204.
 */
package com.ss.union.game.sdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.bytedance.sdk.account.platform.base.AuthorizeFramework;
import com.ss.android.account.TTAccountInit;
import com.ss.android.token.TTTokenManager;
import com.ss.union.game.sdk.Recorder;
import com.ss.union.game.sdk.SdkTestBase;
import com.ss.union.game.sdk.account.impl.AccountServiceImpl;
import com.ss.union.game.sdk.core.applog.AppLogManager;

import org.junit.Test;

public class LGSDKCoreTest extends SdkTestBase {
    @Test
    public void initFetchesServiceConfigAndSetsUpAccount() throws Exception {
        // Cleared first because the static field outlives earlier tests, so a config left by one
        // of them would pass these checks.
        TTTokenManager.config = null;
        Recorder init = start(config());
        assertEquals(Integer.valueOf(0), init.code);
        assertTrue(LGSDKCore.isSdkInitSuccess());
        assertTrue(AppLogManager.getInstance().getDid().length() > 0);
        assertEquals(server.url(), TTTokenManager.config.hosts.get(0));
        assertNotNull(TTAccountInit.config);
        assertEquals("cm-1", AuthorizeFramework.getOnekeyService().config.appIds.get("CM"));
        assertEquals("ct-1", AuthorizeFramework.getOnekeyService().config.appIds.get("CT"));
    }

    @Test
    public void accountSetupSkippedWhenDisabledOnline() throws Exception {
        // Cleared so that the null check below can only pass if this init never set a config.
        TTTokenManager.config = null;
        server.serviceConfig.put("mobile_login_disabled", true);
        start(config());
        assertTrue(LGSDKCore.isSdkInitSuccess());
        assertNull(TTTokenManager.config);
    }

    @Test
    public void initFailsWithoutServer() throws Exception {
        server.stop();
        Recorder init = start(config());
        assertEquals(Integer.valueOf(-1), init.code);
        assertFalse(LGSDKCore.isSdkInitSuccess());
        // This is called after the failed init, and its -204 arrives through the login recorder
        // held by the test base.
        AccountServiceImpl.getInstance().normalLogin(activity);
        assertEquals(Integer.valueOf(-204), login.code);
    }
}
