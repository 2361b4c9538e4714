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
        View.OnClickListener close = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                onCancel(null);
            }
        };
        root.findViewById(R.id.lg_pay_failed_tips_for_young_close).setOnClickListener(close);
        root.findViewById(R.id.lg_pay_failed_tips_for_young_go).setOnClickListener(close);
        return root;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        callback.onClose();
    }
}
