/*
 * Maps the SIM operator code to CM, CU or CT and looks up that operator's app id. Each lookup is
 * reported to the monitor. The masked number and the Base64 token are built from the device's
 * line.
 */
package com.bytedance.sdk.account.platform.onekey;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;

import org.json.JSONObject;

/**
 * Stand-in for the carrier one-key login service. It reads this device's number and operator
 * from TelephonyManager; the carrier token it issues carries the operator, the app id and the
 * number, so that the stand-in server can map it back to the number.
 */
public class OnekeyLoginServiceIniter {
    public final OnekeyLoginConfig config;
    private Context context;

    public OnekeyLoginServiceIniter(OnekeyLoginConfig config) {
        this.config = config;
    }

    public void init(Context context) {
        this.context = context;
    }

    /** The operator's app id and this device's number, or null when either is missing. */
    private String[] line() {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String number = tm.getLine1Number();
        String op = tm.getSimOperator();
        String name = op == null ? "" : op.matches("4600[0278]") ? "CM" : op.matches("4600[16]") ? "CU" : op.matches("460(03|05|11)") ? "CT" : "";
        String appId = config.appIds.get(name);
        boolean ok = !TextUtils.isEmpty(number) && !TextUtils.isEmpty(appId);
        try {
            config.monitor.onEvent("one_click_number_request", new JSONObject().put("operator", name).put("result", ok ? 1 : 0));
        } catch (Exception ignored) {
        }
        return ok ? new String[]{name, appId, number} : null;
    }

    /** This device's number masked for display, e.g. 138****5678; null when it can't be read. */
    public String getMaskedPhone() {
        String[] line = line();
        if (line == null) {
            return null;
        }
        String n = line[2];
        return n.length() < 7 ? n : n.substring(0, 3) + "****" + n.substring(n.length() - 4);
    }

    /** A carrier token for this device's number; null when it can't be read. */
    public String getCarrierToken() {
        String[] line = line();
        return line == null ? null : Base64.encodeToString((line[0] + ":" + line[1] + ":" + line[2]).getBytes(), Base64.NO_WRAP);
    }
}
