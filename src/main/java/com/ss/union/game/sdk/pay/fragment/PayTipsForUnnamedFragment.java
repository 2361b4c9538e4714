/*
 * Shows the real-name pay notice. Cancel, close and a system cancel all end in the callback's
 * onCancel. Going on dismisses the notice and starts real-name verification, whose result is
 * passed on.
 */
package com.ss.union.game.sdk.pay.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ss.union.game.sdk.core.realName.callback.LGRealNameCallback;
import com.ss.union.game.sdk.core.realName.entity.LGRealNameRewardInfo;
import com.ss.union.game.sdk.pay.R;
import com.ss.union.game.sdk.pay.callback.PayTipsForUnnamedCallback;
import com.ss.union.game.sdk.realname.RealNameManager;

/** Tells a player without real name that paying needs it; going on opens real-name verification. */
public class PayTipsForUnnamedFragment extends BasePayFragment {
    private PayTipsForUnnamedCallback callback;

    public static void show(PayTipsForUnnamedCallback callback) {
        PayTipsForUnnamedFragment fragment = new PayTipsForUnnamedFragment();
        fragment.callback = callback;
        fragment.open();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.lg_pay_tips_for_unnamed, container, false);
        // Both buttons use the shared listener, which dismisses the notice and calls onCancel.
        root.findViewById(R.id.lg_pay_tips_for_unnamed_cancel).setOnClickListener(cancelOnClick);
        root.findViewById(R.id.lg_pay_tips_for_unnamed_close).setOnClickListener(cancelOnClick);
        root.findViewById(R.id.lg_pay_tips_for_unnamed_go).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismiss does not run onCancel, so going on is not also reported as a cancel.
                dismiss();
                RealNameManager.getInstance().verifyRealName(new LGRealNameCallback() {
                    @Override
                    public void onSuccess(boolean isRealVerified, boolean isAdult, LGRealNameRewardInfo info) {
                        // The flags pass through unchanged, and the reward info is dropped.
                        callback.onSuccess(isRealVerified, isAdult);
                    }

                    @Override
                    public void onFail(int errorCode, String errorMsg) {
                        // A failed verification is reported as a cancel, so its code and message
                        // do not reach the caller.
                        callback.onCancel();
                    }
                });
            }
        });
        return root;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Reached from the cancel and close buttons and from back or outside taps.
        callback.onCancel();
    }
}
