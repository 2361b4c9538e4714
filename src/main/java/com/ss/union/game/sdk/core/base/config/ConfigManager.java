/*
 * Serves every game setting from one static JSON object that load replaces; the nested classes
 * only group the getters by area. Before load the object is empty, so strings read as empty and
 * flags as false.
 */
package com.ss.union.game.sdk.core.base.config;

import org.json.JSONObject;

/**
 * The game's config JSON, loaded by LGSDKCore.init. Keys: app_id, app_name, domain,
 * login_mode ("silent", "dialog" or "no_login"), show_login_fail_toast, nick_name_system,
 * cm_app_id/cm_app_key, cu_app_id/cu_app_key, ct_app_id/ct_app_key, pay_key.
 */
public class ConfigManager {
    /**
     * Package-private so that AppIdManager can read it. Every getter reads it anew, so a later
     * load changes all results at once.
     */
    static JSONObject config = new JSONObject();

    public static void load(JSONObject gameConfig) {
        // Keeps the given object itself rather than a copy, so later changes to that object show
        // through the getters.
        config = gameConfig;
    }

    public static String domain() {
        return config.optString("domain");
    }

    public static class AppConfig {
        public static String appName() {
            return config.optString("app_name");
        }
    }

    public static class LoginConfig {
        public static boolean isSilentLogin() {
            // The three login modes exclude each other; a missing or other login_mode value makes
            // all three checks false.
            return "silent".equals(config.optString("login_mode"));
        }

        public static boolean isDialogLogin() {
            return "dialog".equals(config.optString("login_mode"));
        }

        public static boolean isNoUserLogin() {
            return "no_login".equals(config.optString("login_mode"));
        }

        public static boolean canShowToastWhenSilentLoginFail() {
            return config.optBoolean("show_login_fail_toast");
        }

        public static boolean isUseNickNameSystem() {
            return config.optBoolean("nick_name_system");
        }

        public static String oneKeyCMAppID() {
            return config.optString("cm_app_id");
        }

        public static String getOneKeyCMAppKey() {
            return config.optString("cm_app_key");
        }

        public static String oneKeyCUAppID() {
            return config.optString("cu_app_id");
        }

        public static String getOneKeyCUAppKey() {
            return config.optString("cu_app_key");
        }

        public static String oneKeyCTAppID() {
            return config.optString("ct_app_id");
        }

        public static String getOneKeyCTAppKey() {
            return config.optString("ct_app_key");
        }
    }

    public static class PayConfig {
        public static String getPayKey() {
            return config.optString("pay_key");
        }
    }
}
