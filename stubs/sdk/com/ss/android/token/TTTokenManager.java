/*
 * Only stores the given config.
 */
package com.ss.android.token;

import android.content.Context;

/** Stand-in for the token manager: keeps the config it is given. */
public class TTTokenManager {
    public static TTTokenConfig config;

    public static void initialize(Context context, TTTokenConfig tokenConfig) {
        config = tokenConfig;
    }
}
