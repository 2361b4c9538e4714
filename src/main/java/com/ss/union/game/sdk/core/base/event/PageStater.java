/*
 * Wraps an event's values in a JSON array under the key "values" and passes the result to
 * AppLogManager as a V3 event.
 */
package com.ss.union.game.sdk.core.base.event;

import com.ss.union.game.sdk.core.applog.AppLogManager;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Arrays;

/** Named events with their values, sent through AppLogManager. */
public class PageStater {
    public static class V1 {
        public static void onEvent(String event, Object... values) {
            try {
                // For example, onEvent("x", 3, "m") sends {"values":[3,"m"]}. Any exception is
                // swallowed, so a reporting failure does not reach the caller.
                AppLogManager.getInstance().onEventV3(event, new JSONObject().put("values", new JSONArray(Arrays.asList(values))));
            } catch (Exception ignored) {
            }
        }
    }
}
