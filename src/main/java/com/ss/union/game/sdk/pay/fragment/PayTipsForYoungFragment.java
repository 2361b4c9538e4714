/*
 * Shows the minor's pay notice. Both of its buttons and a system cancel close it and call onClose.
 */
package com.ss.union.game.sdk.pay.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ss.union.game.sdk.pay.R;
import com.ss.union.game.sdk.pay.callback.PayTipsForYoungCallback;

/** Tells a minor that this pay is over the limit. */
public class PayTipsForYoungFragment extends BasePayFragment {
    private PayTipsForYoungCallback callback;

    public static void show(PayTipsForYoungCallback callback) {
        PayTipsForYoungFragment fragment = new PayTipsForYoungFragment();
        fragment.callback = callback;
        fragment.open();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.lg_pay_failed_tips_for_young, container, false);
        root.findViewById(R.id.lg_pay_failed_tips_for_young_close).setOnClickListener(cancelOnClick);
        // The go button also only closes the notice; it opens nothing further.
        root.findViewById(R.id.lg_pay_failed_tips_for_young_go).setOnClickListener(cancelOnClick);
        return root;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Runs for both buttons and for back or outside taps, so closing is the notice's only
        // outcome.
        callback.onClose();
    }
}
