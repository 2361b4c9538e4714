/*
 * Starts the SDK on the main thread, and from the init callback builds an activity that registers
 * a global login callback and starts a normal login. A successful login starts a payment, and
 * either the pay result or a login failure sets the shared done flag. The test thread meanwhile
 * idles the main looper in a bounded loop. Each time the pay web view dialog is showing, the loop
 * closes it through its back view, so the run ends without the order being paid.
 */
package com.ss.union.game.sdk.example;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;

import com.ss.union.game.sdk.account.callback.LGGlobalLoginCallback;
import com.ss.union.game.sdk.account.impl.AccountServiceImpl;
import com.ss.union.game.sdk.common.result.LGSDKResult;
import com.ss.union.game.sdk.core.LGSDKCore;
import com.ss.union.game.sdk.core.base.account.model.User;
import com.ss.union.game.sdk.pay.LGSDKPay;
import com.ss.union.game.sdk.pay.R;
import com.ss.union.game.sdk.pay.callback.LGPayCallback;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import stub.StubServer;

/**
 * The README's example: a game, hosted by Robolectric, that starts the SDK against the stand-in
 * server, logs in silently, pays, and prints what the callbacks return. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleGame {
    /**
     * Set by whichever final callback fires (the pay result or the login failure) and polled by
     * run's loop. It is static because the activity is built by Robolectric and the test holds no
     * reference to it.
     */
    static boolean done;

    public static class GameActivity extends Activity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Registered before normalLogin is called, so a result delivered during that call
            // still finds the callback.
            AccountServiceImpl.getInstance().setGlobalLoginCallback(new LGGlobalLoginCallback() {
                @Override
                public void onSuccess(User user, int loginType) {
                    System.out.println("login: open_id=" + user.open_id + " login_type=" + user.login_type + " loginType=" + loginType);
                    // A payment is started only on the login success path, so a failed login ends
                    // the run without creating any order.
                    LGSDKPay.getPayService().tryPay("order-1", "60钻石", 600, "http://127.0.0.1/notify", "diamond_60", "60钻石", 600, 1, "", new LGPayCallback() {
                        @Override
                        public void onPayResult(int code, String msg) {
                            System.out.println("pay: code=" + code + " msg=" + msg);
                            done = true;
                        }
                    });
                }

                @Override
                public void onFail(LGSDKResult result, int loginType) {
                    System.out.println("login failed: code=" + result.code + " msg=" + result.msg);
                    done = true;
                }
            });
            AccountServiceImpl.getInstance().normalLogin(this);
        }
    }

    @Test
    public void run() throws Exception {
        StubServer server = new StubServer("demo-pay-key");
        JSONObject config = new JSONObject().put("app_id", "1001").put("app_name", "demo").put("domain", server.url())
                .put("login_mode", "silent").put("pay_key", "demo-pay-key");
        LGSDKCore.init(RuntimeEnvironment.getApplication(), config, new LGSDKCore.InitCallback() {
            @Override
            public void onResult(int code, String msg) {
                System.out.println("init: code=" + code + " msg=" + msg);
                // The activity is built inside the init callback, so login starts only after init
                // has reported, whatever code it reported.
                Robolectric.buildActivity(GameActivity.class).setup();
            }
        });
        // Capped at 500 rounds of about 10 ms each, so a callback that never fires ends the run
        // after roughly five seconds instead of hanging. Idling the main looper in each round lets
        // posted callbacks and dialogs run.
        for (int i = 0; i < 500 && !done; i++) {
            ShadowLooper.idleMainLooper();
            Dialog cashier = ShadowDialog.getLatestDialog();
            // Only a showing dialog that holds the pay web view is treated as the cashier.
            // Clicking its back view closes it while the order is still unpaid.
            if (cashier != null && cashier.isShowing() && cashier.findViewById(R.id.lg_pay_web_view) != null) {
                System.out.println("cashier shown; the player closes it without paying");
                cashier.findViewById(R.id.lg_pay_head_back).performClick();
            }
            Thread.sleep(10);
        }
        // Stopped only after the loop, so every request made from the callbacks still gets an
        // answer.
        server.stop();
    }
}
