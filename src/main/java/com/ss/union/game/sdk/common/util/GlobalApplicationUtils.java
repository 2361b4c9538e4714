/*
 * Holds the application context given at init; getContext returns null until setContext has run.
 */
package com.ss.union.game.sdk.common.util;

import android.content.Context;

public class GlobalApplicationUtils {
    private static Context context;

    public static void setContext(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
