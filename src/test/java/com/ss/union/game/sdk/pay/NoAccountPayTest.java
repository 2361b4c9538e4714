/*
 * Tests payment without an SDK account, where orders are tied to a game-side user id and signed
 * with the pay key. It covers two paths: passing the fields directly, and passing the JSON that
 * generateSignNoAccount builds. The shared recorder collects each result. The cashier dialog is
 * closed through its back view, and the result is 0 only when the server already holds the order
 * as paid.
 */
package com.ss.union.game.sdk.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.webkit.WebView;

import com.ss.union.game.sdk.Recorder;
import com.ss.union.game.sdk.SdkTestBase;
import com.ss.union.game.sdk.pay.callback.IPayNoAccountService;

import org.junit.Test;

public class NoAccountPayTest extends SdkTestBase {
    private final IPayNoAccountService pay = LGSDKPay.getNoAccountPayService();
    private final Recorder result = new Recorder();

    /**
     * Sleeps just over a second first, because a request sent right after another gets 103. The
     * code is cleared so that a code left from the previous call is not read as this call's
     * result.
     */
    private Recorder payFields(String cpUserId, long amount, String payKey) throws Exception {
        Thread.sleep(1100);
        result.code = null;
        pay.tryPayNoAccount(cpUserId, "n-1", "钻石", amount, "http://game/notify", payKey, "x", 1700000000L, 1, "", result);
        return result;
    }

    private void closeCashier() {
        Dialog dialog = dialog();
        WebView web = dialog.findViewById(R.id.lg_pay_web_view);
        // The server numbers orders o1, o2, … in creation order, so the newest order's id is "o"
        // followed by the order count. The check confirms that the cashier loaded that order.
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith(server.url() + "/cashier?order_id=o" + server.orders().size()));
        clickView(dialog, R.id.lg_pay_head_back);
        await(result);
    }

    @Test
    public void byFieldsSignedWithThePayKey() throws Exception {
        start(config());
        payFields("cp-1", 600, PAY_KEY);
        Recorder throttled = new Recorder();
        // Sent with no pause after the first request, which is why it gets 103.
        pay.tryPayNoAccount("cp-1", "n-2", "钻石", 600, "http://game/notify", PAY_KEY, "x", 1700000000L, 1, "", throttled);
        assertEquals(Integer.valueOf(103), throttled.code);
        closeCashier();
        assertEquals(Integer.valueOf(-1), result.code);
        // Signing with a key other than the server's fails the server's MD5 check with 60001.
        assertEquals(Integer.valueOf(60001), await(payFields("cp-1", 600, "wrong-key")).code);
    }

    @Test
    public void byJsonAsGenerateSignMakesIt() throws Exception {
        start(config());
        String json = pay.generateSignNoAccount("cp-1", "n-1", "钻石", "600", "http://game/notify", PAY_KEY, "x", 1700000000L, 1, "", "MD5");
        Thread.sleep(1100);
        pay.tryPayNoAccount(json, result);
        dialog();
        // Marked paid while the cashier is still open, so closing it reports 0.
        server.markPaid("o1");
        closeCashier();
        assertEquals(Integer.valueOf(0), result.code);
    }

    @Test
    public void failures() throws Exception {
        start(config());
        assertEquals("支付请求参数检查 cp_user_id 不能为空，请稍后重试。", payFields("", 600, PAY_KEY).msg);
        assertEquals("支付请求参数检查 pay_key 不能为空，请稍后重试。", payFields("cp-1", 600, "").msg);
        assertEquals("支付请求参数检查 支付金额必须大于 0，请稍后重试。", payFields("cp-1", 0, PAY_KEY).msg);
        // Parameter check failures also report 103 along with their message. The amount-0 case
        // above left this code.
        assertEquals(Integer.valueOf(103), result.code);
        server.stop();
        // Init runs again against the stopped server, after which a pay request ends with -204.
        start(config());
        assertEquals(Integer.valueOf(-204), payFields("cp-1", 600, PAY_KEY).code);
    }
}
