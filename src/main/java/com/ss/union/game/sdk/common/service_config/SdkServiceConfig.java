/*
 * One shared instance, reached through getDefault, holds the account and pay switches; update
 * overwrites them from the data that LGSDKCore.init fetches.
 */
package com.ss.union.game.sdk.common.service_config;

import org.json.JSONObject;

/** The switches of the server's service config, fetched at init. */
public class SdkServiceConfig {
    private static final SdkServiceConfig DEFAULT = new SdkServiceConfig();
    public final AccountComponentConfig accountComponentConfig = new AccountComponentConfig();
    public final PayComponentConfig payComponentConfig = new PayComponentConfig();

    public static SdkServiceConfig getDefault() {
        return DEFAULT;
    }

    public void update(JSONObject data) {
        // optBoolean gives false for a missing key, so each update resets any switch the server
        // leaves out; for example, a reply without account_disabled leaves the account enabled.
        accountComponentConfig.accountDisabled = data.optBoolean("account_disabled");
        accountComponentConfig.mobileLoginDisabled = data.optBoolean("mobile_login_disabled");
        payComponentConfig.paySdkDisabled = data.optBoolean("pay_sdk_disabled");
    }

    public static class AccountComponentConfig {
        public boolean accountDisabled;
        public boolean mobileLoginDisabled;
    }

    public static class PayComponentConfig {
        public boolean paySdkDisabled;
    }
}
