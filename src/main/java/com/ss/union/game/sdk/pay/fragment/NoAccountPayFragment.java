/*
 * Opens the shared cashier view for a pay without an account.
 */
package com.ss.union.game.sdk.pay.fragment;

import android.net.Uri;

import com.ss.union.game.sdk.core.base.constant.LGUris;
import com.ss.union.game.sdk.pay.callback.LGPayCallback;

/** The cashier for an order without account: the server's order data is the cashier's query. */
public class NoAccountPayFragment extends PayFragment {
    public static void show(String orderToken, String orderId, String orderData, String cpUserId, LGPayCallback callback) {
        // orderData goes in exactly as given, and only cpUserId is encoded. For example, orderData
        // a=1 and user "u 1" give the domain followed by "/cashier?a=1&cp_user_id=u%201".
        new NoAccountPayFragment().open(LGUris.getCurrentDomain() + "/cashier?" + orderData + "&cp_user_id=" + Uri.encode(cpUserId), orderId, orderToken, callback);
    }
}
