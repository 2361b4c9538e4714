/*
 * Base for Robolectric account tests. Before each test it starts a fresh test server keyed with
 * PAY_KEY, gives the phone a line number and operator for one-key login, and registers the shared
 * login Recorder as the global login callback. Helpers wait by idling the main looper until a
 * Recorder has a code, and drive dialogs by button or view id. Tests call start or visitorLogin
 * before anything else.
 */
package com.ss.union.game.sdk;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.ss.union.game.sdk.account.impl.AccountServiceImpl;
import com.ss.union.game.sdk.core.LGSDKCore;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;

/** Starts the stand-in server, and the SDK against it, on a phone whose number is 13812345678 (China Mobile). */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {
    /**
     * The same value goes to the test server and, as pay_key, to the SDK config.
     */
    protected static final String PAY_KEY = "pay-key-1";
    protected stub.StubServer server;
    protected Activity activity;
    protected final Recorder login = new Recorder();

    @Before
    public void startServer() throws Exception {
        server = new stub.StubServer(PAY_KEY);
        // The permission is granted so the SDK can read the line number set below, which Android
        // guards with READ_PHONE_STATE.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        TelephonyManager tm = RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class);
        shadowOf(tm).setLine1Number("13812345678");
        shadowOf(tm).setSimOperator("46000");
        // Registered before any login so every login result lands in the login recorder.
        AccountServiceImpl.getInstance().setGlobalLoginCallback(login);
    }

    @After
    public void stopServer() {
        server.stop();
        // Cleared here so a test that sets the virtual-host property does not affect the next
        // test.
        System.clearProperty("lg.danjuan.virtual");
    }

    protected JSONObject config() throws Exception {
        // domain points the SDK at this test's server, and login_mode "silent" lets normalLogin
        // finish without a dialog.
        return new JSONObject().put("app_id", "1001").put("app_name", "demo").put("domain", server.url())
                .put("login_mode", "silent").put("cm_app_id", "cm-1").put("cu_app_id", "cu-1").put("ct_app_id", "ct-1")
                .put("pay_key", PAY_KEY);
    }

    /** Inits the SDK with the config, waits for the result, then opens the game's activity. */
    protected Recorder start(JSONObject config) {
        Recorder init = new Recorder();
        LGSDKCore.init(RuntimeEnvironment.getApplication(), config, init);
        await(init);
        // The activity is built only after init has reported, so login calls get an initialised
        // SDK.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        return init;
    }

    /** Logs a visitor in through silent normalLogin. */
    protected void visitorLogin() throws Exception {
        start(config());
        AccountServiceImpl.getInstance().normalLogin(activity);
        await(login);
        // Reset so the next await on login waits for a new result instead of returning this one.
        login.code = null;
    }

    protected Recorder await(final Recorder recorder) {
        waitUntil(() -> recorder.code != null);
        return recorder;
    }

    /** Runs the main looper until the condition holds, for five seconds at most. */
    protected void waitUntil(Callable<Boolean> condition) {
        try {
            // The loop gives up after 500 rounds without failing, so a result that never comes
            // shows up as a failed assertion in the caller.
            for (int i = 0; i < 500 && !condition.call(); i++) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(10);
            }
        } catch (Exception e) {
            // An exception thrown by the condition fails the test as an AssertionError.
            throw new AssertionError(e);
        }
        // A final idle runs work posted during the last round, even when the condition already
        // held.
        ShadowLooper.idleMainLooper();
    }

    /** The latest dialog, waiting for a new one to show. */
    protected Dialog dialog() {
        final Dialog before = ShadowDialog.getLatestDialog();
        // Compared by identity with the dialog seen before, so a dialog that was already showing
        // does not count as new.
        waitUntil(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog() != null);
        assertNotNull(ShadowDialog.getLatestDialog());
        return ShadowDialog.getLatestDialog();
    }

    protected void click(Dialog dialog, int button) {
        ((AlertDialog) dialog).getButton(button).performClick();
        // Idling the looper lets the click's posted work run before the helper returns.
        ShadowLooper.idleMainLooper();
    }

    protected void clickView(Dialog dialog, int id) {
        View view = dialog.findViewById(id);
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Fills the inputs of an input dialog and confirms it. */
    protected void fill(Dialog dialog, String... values) {
        // Assumes the input dialog's view is a LinearLayout whose first children are its
        // EditTexts, in label order.
        LinearLayout layout = (LinearLayout) shadowOf((AlertDialog) dialog).getView();
        for (int i = 0; i < values.length; i++) {
            ((EditText) layout.getChildAt(i)).setText(values[i]);
        }
        click(dialog, AlertDialog.BUTTON_POSITIVE);
    }
}
