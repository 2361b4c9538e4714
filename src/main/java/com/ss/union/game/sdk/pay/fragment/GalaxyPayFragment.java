/*
 * Shows the galaxy-coin dialog. show stores the rate, the cost and both callbacks on a new
 * fragment before opening it, and the view offers a galaxy choice and one other choice. Confirming
 * hands the choice to the mode callback, while closing or cancelling reports -1 to the pay
 * callback instead.
 */
package com.ss.union.game.sdk.pay.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.ss.union.game.sdk.common.util.GlobalApplicationUtils;
import com.ss.union.game.sdk.pay.R;
import com.ss.union.game.sdk.pay.callback.CheckoutPayModeCallBack;
import com.ss.union.game.sdk.pay.callback.LGPayCallback;

/** Lets the player pay in galaxy coins or pick the native cashier. */
public class GalaxyPayFragment extends BasePayFragment {
    private int rate;
    private int cost;
    private LGPayCallback callback;
    private CheckoutPayModeCallBack modeCallBack;

    /**
     * The fields are set before open because onCreateView and onCancel read them, and onCancel
     * runs at once when no activity is on top.
     */
    public static void show(String orderInfo, int rate, int cost, LGPayCallback callback, CheckoutPayModeCallBack modeCallBack) {
        GalaxyPayFragment fragment = new GalaxyPayFragment();
        fragment.rate = rate;
        fragment.cost = cost;
        fragment.callback = callback;
        fragment.modeCallBack = modeCallBack;
        fragment.open();
    }

    /** A galaxy toast: the given layout with the given text. */
    public static void toast(int layout, int text) {
        // Uses the application context, so the toast needs no activity. The layout must contain
        // the text view with the galaxy toast id.
        Context context = GlobalApplicationUtils.getContext();
        View view = LayoutInflater.from(context).inflate(layout, null);
        ((TextView) view.findViewById(R.id.lg_pag_galaxy_toast_textview)).setText(text);
        Toast toast = new Toast(context);
        toast.setView(view);
        toast.show();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.lg_fragment_galaxy_pay, container, false);
        final RadioButton galaxy = root.findViewById(R.id.lg_pay_galaxy_radiobutton);
        final TextView button = root.findViewById(R.id.lg_pay_galaxy_exchange_or_pay_btn);
        // For example, cost 60 and rate 10 show "60 小鱼币（1元=10小鱼币）".
        galaxy.setText(cost + " 小鱼币（1元=" + rate + "小鱼币）");
        ((RadioGroup) root.findViewById(R.id.lg_pay_galaxy_radiogroup)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The galaxy choice labels the button as exchange, and any other choice labels it
                // as confirm payment.
                button.setText(checkedId == R.id.lg_pay_galaxy_radiobutton ? R.string.lg_pay_galaxy_exchange_right_now : R.string.lg_pay_galaxy_confirm_payment);
            }
        });
        // The button is checked after the listener is set, so a change to checked here runs the
        // listener and gives the button its first label.
        galaxy.setChecked(true);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismiss does not call onCancel, so choosing a mode never also reports a cancel.
                dismiss();
                if (galaxy.isChecked()) {
                    modeCallBack.onCheckoutGalaxyPayMode();
                } else {
                    modeCallBack.onCheckoutNativePayMode();
                }
            }
        });
        // The close button dismisses and reports the cancel through the shared listener.
        root.findViewById(R.id.lg_pay_galaxy_close).setOnClickListener(cancelOnClick);
        return root;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Reached from the close button or a system cancel: the pay ends here with -1, and the
        // mode callback is never called.
        callback.onPayResult(-1, "用户取消支付");
    }
}
