/*
 * Boolean.getBoolean is true only when the property equals "true", ignoring case; an absent
 * property means false.
 */
package com.ss.union.game.sdk.core.base.utils;

public class DanJuanUtils {
    /** The virtual host marks its process with the system property lg.danjuan.virtual=true. */
    public static boolean isRunningDanJuanVirtual() {
        return Boolean.getBoolean("lg.danjuan.virtual");
    }
}
