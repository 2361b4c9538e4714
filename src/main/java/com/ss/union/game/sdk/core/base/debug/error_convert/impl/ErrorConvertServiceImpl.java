/*
 * One shared instance turns ErrorConvertEntity values into warning log lines.
 */
package com.ss.union.game.sdk.core.base.debug.error_convert.impl;

import android.util.Log;

import com.ss.union.game.sdk.core.base.debug.error_convert.entity.ErrorConvertEntity;

/** Writes each error as a log line for the integrating developer; success (0) is passed over. */
public class ErrorConvertServiceImpl {
    private static final ErrorConvertServiceImpl SERVICE = new ErrorConvertServiceImpl();

    public static ErrorConvertServiceImpl getErrorConvertService() {
        return SERVICE;
    }

    public void handleError(ErrorConvertEntity entity) {
        // Code zero means success and logs nothing. Any other code, negative ones included, gives
        // a line such as "module pay code -1: msg".
        if (entity.code != 0) {
            Log.w("LGSDK-Error", "module " + entity.module + " code " + entity.code + ": " + entity.msg);
        }
    }
}
