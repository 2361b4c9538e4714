/*
 * Shows a pay page in a WebView and turns the page's end into a pay result. open stores the
 * address, order id, token and callback before showing the dialog, and the page and the buttons
 * all lead to finish. finish dismisses the dialog and hands the order id, token and callback to
 * PayOrderApi.queryOrderState.
 */
package com.ss.union.game.sdk.pay.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ss.union.game.sdk.pay.R;
import com.ss.union.game.sdk.pay.callback.LGPayCallback;
import com.ss.union.game.sdk.pay.net.PayOrderApi;

/**
 * The cashier page in a WebView. When the page returns (it opens a ".../cashier/return" address)
 * or the player closes it, the server is asked for the order's state, which is the pay result.
 */
public class PayFragment extends BasePayFragment {
    String url;
    String orderId;
    String token;
    LGPayCallback callback;
    /**
     * Set by the first finish, so the return address, the back button and a cancel together query
     * the order only once.
     */
    private boolean finished;

    public static void show(String payUrl, String orderId, String payToken, LGPayCallback callback) {
        new PayFragment().open(payUrl, orderId, payToken, callback);
    }

    /**
     * Package-private so that NoAccountPayFragment can reuse this view with its own address.
     */
    void open(String url, String orderId, String token, LGPayCallback callback) {
        this.url = url;
        this.orderId = orderId;
        this.token = token;
        this.callback = callback;
        open();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.lg_fragment_pay, container, false);
        final WebView webView = root.findViewById(R.id.lg_pay_web_view);
        final View progress = root.findViewById(R.id.lg_pay_progress_bar);
        final View loadingFail = root.findViewById(R.id.lg_pay_loading_fail_container);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String address) {
                // Returning true stops the WebView from loading the return address; any other
                // address loads normally.
                if (address.contains("/cashier/return")) {
                    finish();
                    return true;
                }
                return false;
            }

            @Override
            public void onPageFinished(WebView view, String address) {
                // Hides the progress bar once a page has loaded.
                progress.setVisibility(View.GONE);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Shows the retry panel; a load error does not end the pay.
                loadingFail.setVisibility(View.VISIBLE);
            }
        });
        root.findViewById(R.id.lg_pay_loading_fail_reload).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingFail.setVisibility(View.GONE);
                progress.setVisibility(View.VISIBLE);
                // Reloads the stored starting address, not the page that failed.
                webView.loadUrl(url);
            }
        });
        root.findViewById(R.id.lg_pay_head_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        webView.loadUrl(url);
        return root;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        finish();
    }

    private void finish() {
        // Guards against a second query when several exits fire one after another.
        if (finished) {
            return;
        }
        finished = true;
        // A fragment that is no longer attached has no manager, so the dismiss is skipped while
        // the query still runs. The state-loss variant avoids a failure after onSaveInstanceState.
        if (getFragmentManager() != null) {
            dismissAllowingStateLoss();
        }
        // The callback gets its result from this query and never from the page itself.
        PayOrderApi.queryOrderState(orderId, token, callback);
    }
}
