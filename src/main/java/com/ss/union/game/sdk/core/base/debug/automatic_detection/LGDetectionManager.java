/*
 * One shared instance serves every caller, and detection keeps no state between calls.
 */
package com.ss.union.game.sdk.core.base.debug.automatic_detection;

import android.util.Log;

/** Detection points for the integrating developer: one log line each. */
public class LGDetectionManager {
    private static final LGDetectionManager API = new LGDetectionManager();

    public static LGDetectionManager getDetectionApi() {
        return API;
    }

    public void detection(String type, String msg, String state) {
        // For example, type account, state pass and message ok give the line "account pass: ok".
        Log.i("LGSDK-Detection", type + " " + state + ": " + msg);
    }
}
