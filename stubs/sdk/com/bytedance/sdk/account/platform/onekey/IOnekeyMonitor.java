/*
 * Receives named events.
 */
package com.bytedance.sdk.account.platform.onekey;

import org.json.JSONObject;

/** Stand-in for the carrier one-key login monitor. */
public interface IOnekeyMonitor {
    void onEvent(String eventName, JSONObject jsonObject);
}
