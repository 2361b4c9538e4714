/*
 * Tests account payment for a visitor, who is logged in through the test base, against the local
 * server. Each payment opens a cashier dialog whose web view loads the newest order. The result is
 * 0 only if the server holds that order as paid when the cashier's return URL is reached or its
 * back view is clicked. Other cases covered are the synchronous answers of queryPaySupport, the
 * real-name and minor-limit dialogs, paying with galaxy coins, and failures from a stopped or
 * disabled server.
 */
package com.ss.union.game.sdk.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.webkit.WebView;

import com.ss.union.game.sdk.Recorder;
import com.ss.union.game.sdk.SdkTestBase;
import com.ss.union.game.sdk.core.base.account.LGAccountDataUtil;
import com.ss.union.game.sdk.core.base.account.model.User;
import com.ss.union.game.sdk.pay.callback.ILGPayService;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

public class PayTest extends SdkTestBase {
    private final ILGPayService pay = LGSDKPay.getPayService();
    private final Recorder result = new Recorder();

    /**
     * Sleeps just over a second because a request sent right after another gets 103. Using the
     * amount in the order number keeps two payments distinct, and clearing the code keeps the
     * previous result from being read as this one.
     */
    private void payFields(long amount) throws Exception {
        Thread.sleep(1100);
        result.code = null;
        pay.tryPay("n-" + amount, "钻石", amount, "http://game/notify", "p1", "60钻石", amount, 1, "", result);
    }

    /** The cashier's WebView, after checking it shows the newest order. */
    private WebView cashier() {
        Dialog dialog = dialog();
        WebView web = dialog.findViewById(R.id.lg_pay_web_view);
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith(server.url() + "/cashier?order_id=o" + server.orders().size()));
        return web;
    }

    @Test
    public void tryPayByFieldsPaysOnlyWhatTheServerHoldsPaid() throws Exception {
        visitorLogin();
        payFields(600);
        WebView web = cashier();
        Recorder throttled = new Recorder();
        // Sent with no pause after the first request, so it is refused with 103 and no second
        // order is made, as the count of 1 confirms.
        pay.tryPay("n-2", "钻石", 600, "http://game/notify", "p1", "", 0, 1, "", throttled);
        assertEquals(Integer.valueOf(103), throttled.code);
        assertEquals(1, server.orders().size());
        // Driving the web view client to the return URL ends the cashier. Order o1 was never
        // marked paid, so the result is -1.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, server.url() + "/cashier/return");
        await(result);
        assertEquals(Integer.valueOf(-1), result.code);
        payFields(700);
        web = cashier();
        // The second order is o2, and marking it paid before the return URL makes the result 0.
        server.markPaid("o2");
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, server.url() + "/cashier/return");
        await(result);
        assertEquals(Integer.valueOf(0), result.code);
    }

    @Test
    public void tryPayByGeneratedSignJson() throws Exception {
        visitorLogin();
        String json = pay.generateSign("", "n-1", "钻石", "600", "http://game/notify", "p1", "60钻石", 600, 1, "", "");
        // A sign of 32 characters matches the lowercase hex MD5 format that the server compares
        // against.
        assertEquals(32, new JSONObject(json).getString("sign").length());
        Thread.sleep(1100);
        pay.tryPay(json, result);
        cashier();
        server.markPaid("o1");
        clickView(dialog(), R.id.lg_pay_head_back);
        await(result);
        assertEquals(Integer.valueOf(0), result.code);
    }

    @Test
    public void queryPaySupport() throws Exception {
        start(config());
        pay.queryPaySupport(600, result);
        // Before any login, queryPaySupport answers 101 at once. After login an amount of 0
        // answers 4, also at once. Only a valid amount waits for the server, hence the await.
        assertEquals(Integer.valueOf(101), result.code);
        visitorLogin();
        pay.queryPaySupport(0, result);
        assertEquals(Integer.valueOf(4), result.code);
        result.code = null;
        pay.queryPaySupport(600, result);
        await(result);
        assertEquals(Integer.valueOf(0), result.code);
    }

    @Test
    public void unnamedTipsThenRealNameThenYoungTips() throws Exception {
        // With this switch on, the unverified visitor first gets the unnamed-user tips dialog.
        // Cancelling it reports 104, and going on opens real-name entry.
        server.serviceConfig.put("pay_anti_addiction", true);
        visitorLogin();
        payFields(6000);
        clickView(dialog(), R.id.lg_pay_tips_for_unnamed_cancel);
        assertEquals(Integer.valueOf(104), result.code);
        payFields(6000);
        clickView(dialog(), R.id.lg_pay_tips_for_unnamed_go);
        Dialog realName = dialog();
        Thread.sleep(1100);
        // The ID number carries a birth date exactly 15 years ago, so the server computes age 15.
        // A 6000 fen payment is above the 5000 single limit for ages under 16, so the result is
        // 61003.
        fill(realName, "李四", "110101" + LocalDate.now().minusYears(15).format(DateTimeFormatter.BASIC_ISO_DATE) + "1234");
        clickView(dialog(), R.id.lg_pay_failed_tips_for_young_close);
        assertEquals(Integer.valueOf(61003), result.code);
    }

    @Test
    public void galaxyCoinsInTheVirtualHost() throws Exception {
        // Set before start so that init already sees it. At 10 coins per yuan, the 600 payment
        // costs 600 × 10 / 100 = 60, exactly the balance set below, so the coin payment succeeds
        // and leaves 0.
        System.setProperty("lg.danjuan.virtual", "true");
        server.galaxyRate = 10;
        start(config());
        // The user, with a fresh token from addUser, is saved as logged in directly instead of
        // going through an SDK login.
        User user = User.fromJson(server.addUser("phone"));
        user.mIsLogin = true;
        LGAccountDataUtil.saveUserData(user);
        server.setCoins(user.open_id, 60);
        payFields(600);
        clickView(dialog(), R.id.lg_pay_galaxy_exchange_or_pay_btn);
        await(result);
        assertEquals(Integer.valueOf(0), result.code);
        assertEquals("小鱼币支付成功", ((android.widget.TextView) ShadowToast.getLatestToast().getView()).getText());
        // At rate 0 the server refuses galaxy support with 62000, and the payment goes to the web
        // cashier instead, which the final check confirms.
        server.galaxyRate = 0;
        payFields(600);
        cashier();
    }

    @Test
    public void failures() throws Exception {
        server.stop();
        start(config());
        payFields(600);
        assertEquals(Integer.valueOf(-204), result.code);
        // A stopped HttpServer cannot be started again, so a new server is made with the same pay
        // key.
        server = new stub.StubServer(PAY_KEY);
        server.serviceConfig.put("pay_sdk_disabled", true);
        visitorLogin();
        payFields(600);
        assertEquals(Integer.valueOf(200005), result.code);
        // Given an empty JSON and a null callback, the call must return without throwing.
        pay.tryPay("{}", null);
    }
}
