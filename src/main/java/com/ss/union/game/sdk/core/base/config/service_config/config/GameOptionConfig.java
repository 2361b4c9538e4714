/*
 * Keeps the two anti-addiction switches from the server config in static flags, which update
 * rewrites together and the nested getters read.
 */
package com.ss.union.game.sdk.core.base.config.service_config.config;

import org.json.JSONObject;

/** The game options of the server's service config. */
public class GameOptionConfig {
    public static void update(JSONObject data) {
        // A key missing from data sets its flag to false, so each update replaces both flags
        // instead of merging into them.
        GameOption.AntiAddiction.Pay.enable = data.optBoolean("pay_anti_addiction");
        GameOption.AntiAddiction.Login.enable = data.optBoolean("login_anti_addiction");
    }

    public static class GameOption {
        public static class AntiAddiction {
            public static class Pay {
                static boolean enable;

                public static boolean isEnableAntiAddiction() {
                    return enable;
                }
            }

            public static class Login {
                static boolean enable;

                public static boolean isEnableAntiAddiction() {
                    return enable;
                }
            }
        }
    }
}
