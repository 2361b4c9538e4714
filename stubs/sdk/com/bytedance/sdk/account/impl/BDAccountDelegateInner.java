/*
 * Every settings service writes to one static field.
 */
package com.bytedance.sdk.account.impl;

import android.content.Context;

import com.bytedance.sdk.account.platform.api.IAccountSettingsService;

import org.json.JSONObject;

/** Stand-in for the account SDK's delegate: its settings service keeps the last settings given. */
public class BDAccountDelegateInner {
    public static JSONObject settings;

    public static IAccountSettingsService getSettingsInstance(Context context) {
        return new IAccountSettingsService() {
            @Override
            public void updateSettings(JSONObject s) {
                settings = s;
            }
        };
    }
}
