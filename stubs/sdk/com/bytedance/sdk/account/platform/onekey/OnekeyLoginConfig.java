/*
 * Stores app ids by operator code, and every app key is ignored.
 */
package com.bytedance.sdk.account.platform.onekey;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for the carrier one-key login config: the app id of each operator and the monitor. */
public class OnekeyLoginConfig {
    public final IOnekeyMonitor monitor;
    public final Map<String, String> appIds = new HashMap<>();

    public OnekeyLoginConfig(IOnekeyMonitor monitor) {
        this.monitor = monitor;
    }

    public OnekeyLoginConfig setCMSetting(String appId, String appKey) {
        appIds.put("CM", appId);
        return this;
    }

    public OnekeyLoginConfig setCUSetting(String appId, String appKey) {
        appIds.put("CU", appId);
        return this;
    }

    public OnekeyLoginConfig setCTSetting(String appId, String appKey) {
        appIds.put("CT", appId);
        return this;
    }
}
