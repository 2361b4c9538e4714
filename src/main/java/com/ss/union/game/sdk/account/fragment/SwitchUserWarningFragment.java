/*
 * Shows a confirm dialog on the top activity before a visitor switches account. Confirming opens
 * OneKeySwitchFragment, whose outcome goes to the account service rather than to this Callback.
 * The cancel button, a back or outside tap, or having no activity at all each report a failure to
 * the Callback with code -1 and loginType 3.
 */
package com.ss.union.game.sdk.account.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import com.ss.union.game.sdk.account.fragment.oneKey.OneKeySwitchFragment;
import com.ss.union.game.sdk.common.util.ActivityUtils;

/** Warns a visitor before a switch; going on opens the one-key switch dialog. */
public class SwitchUserWarningFragment extends DialogFragment {
    /**
     * Must be non-null, because onCancel calls it on every cancel path.
     */
    private Callback callback;

    public interface Callback {
        void onFail(int code, String error, int loginType);
    }

    public static void show(Callback callback) {
        SwitchUserWarningFragment fragment = new SwitchUserWarningFragment();
        fragment.callback = callback;
        Activity activity = ActivityUtils.getTopActivity();
        if (activity == null) {
            // With no activity there is no dialog, so the cancel is reported at once; onCancel
            // ignores its argument, so null is passed.
            fragment.onCancel(null);
            return;
        }
        fragment.show(activity.getFragmentManager(), "lg_switch_warning");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity()).setTitle("切换账号")
                .setMessage("当前为游客账号，切换后游客账号的游戏进度可能无法找回，确定切换吗？")
                .setPositiveButton("继续切换", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // A null host makes the switch dialog fall back to the top activity; the
                        // dialog is cancelable.
                        OneKeySwitchFragment.show(null, true);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // A button click only dismisses the dialog, which does not fire onCancel,
                        // so onCancel is called here by hand.
                        onCancel(dialog);
                    }
                }).create();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        callback.onFail(-1, "用户取消", 3);
    }
}
