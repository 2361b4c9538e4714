/*
 * Server addresses come from the config's domain, so they are empty until ConfigManager.load runs.
 */
package com.ss.union.game.sdk.core.base.constant;

import com.ss.union.game.sdk.core.base.config.ConfigManager;

public class LGUris {
    /** The server address: the game config's domain setting. */
    public static String getCurrentDomain() {
        return ConfigManager.domain();
    }
}
