/*
 * Writes SDK debug messages to the debug log under one tag.
 */
package com.ss.union.game.sdk.log;

import android.util.Log;

public class SdkLogger {
    public static void log(String msg) {
        Log.d("LGSDK", msg);
    }
}
