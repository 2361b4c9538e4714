/*
 * Reports the player's real-name status as one real_name_status event, whose single value tells
 * which case applies.
 */
package com.ss.union.game.sdk.core.realName.event;

import com.ss.union.game.sdk.core.base.event.PageStater;

public class RealNameLogEvent {
    public static void reportHasRealName() {
        PageStater.V1.onEvent("real_name_status", "has_real_name");
    }

    public static void reportNoRealName() {
        PageStater.V1.onEvent("real_name_status", "no_real_name");
    }
}
