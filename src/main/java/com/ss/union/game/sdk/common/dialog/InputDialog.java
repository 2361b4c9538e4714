/*
 * Builds an AlertDialog on the top activity with one EditText per hint, stacked vertically, and
 * reports back to the Listener once. It calls onConfirm with the trimmed texts in hint order, or
 * onCancel from the cancel button, a back or outside tap, or the lack of any activity.
 */
package com.ss.union.game.sdk.common.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.ss.union.game.sdk.common.util.ActivityUtils;

/** A dialog on the top activity that asks for a few lines of text. */
public class InputDialog {
    public interface Listener {
        void onConfirm(String[] values);

        void onCancel();
    }

    public static void show(String title, String[] hints, final Listener listener) {
        Activity activity = ActivityUtils.getTopActivity();
        if (activity == null) {
            // The caller still hears a cancel, so a flow waiting on the listener can go on.
            listener.onCancel();
            return;
        }
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        // Kept so the confirm handler can read the fields; an empty hints array gives onConfirm an
        // empty array.
        final EditText[] inputs = new EditText[hints.length];
        for (int i = 0; i < hints.length; i++) {
            inputs[i] = new EditText(activity);
            inputs[i].setHint(hints[i]);
            layout.addView(inputs[i]);
        }
        new AlertDialog.Builder(activity).setTitle(title).setView(layout)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String[] values = new String[inputs.length];
                        for (int i = 0; i < inputs.length; i++) {
                            // Trimmed, so a field holding only spaces gives an empty string.
                            values[i] = inputs[i].getText().toString().trim();
                        }
                        listener.onConfirm(values);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Button clicks dismiss the dialog without firing the cancel listener, so
                        // onCancel is called here as well.
                        listener.onCancel();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // Covers back and outside taps, which skip the button handlers.
                        listener.onCancel();
                    }
                }).show();
    }
}
