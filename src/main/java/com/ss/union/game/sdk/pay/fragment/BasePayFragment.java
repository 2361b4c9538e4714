/*
 * Gives the pay dialogs a shared way to open, a title-less style and a cancel listener. Subclasses
 * report their outcome in onCancel.
 */
package com.ss.union.game.sdk.pay.fragment;

import android.app.Activity;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.View;

import com.ss.union.game.sdk.common.util.ActivityUtils;

/** A pay dialog on the top activity; with no activity it is cancelled at once. */
public abstract class BasePayFragment extends DialogFragment {
    /** For close and cancel buttons: dismisses the dialog and cancels it. */
    final View.OnClickListener cancelOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dismiss();
            // dismiss alone does not call onCancel, so it is called here to report the cancel.
            onCancel(null);
        }
    };

    void open() {
        Activity activity = ActivityUtils.getTopActivity();
        if (activity == null) {
            // Reporting a cancel here means the caller is not left waiting on a dialog that never
            // appears.
            onCancel(null);
            return;
        }
        show(activity.getFragmentManager(), getClass().getSimpleName());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Drops the dialog's title bar, so each layout supplies its own header.
        setStyle(STYLE_NO_TITLE, 0);
    }
}
