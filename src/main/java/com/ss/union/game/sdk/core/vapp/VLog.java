/*
 * Debug logging for the virtual-host account code, under its own tag.
 */
package com.ss.union.game.sdk.core.vapp;

import android.util.Log;

public class VLog {
    public static class Account {
        public static void d(String msg) {
            Log.d("LGSDK-VApp-Account", msg);
        }
    }
}
