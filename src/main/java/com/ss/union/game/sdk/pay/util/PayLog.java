/*
 * Writes debug messages to Logcat under the fixed tag "LGSDK-Pay".
 */
package com.ss.union.game.sdk.pay.util;

import android.util.Log;

public class PayLog {
    public static void log(String msg) {
        Log.d("LGSDK-Pay", msg);
    }
}
