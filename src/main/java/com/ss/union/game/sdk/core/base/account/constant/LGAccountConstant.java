/*
 * Holds the account constants: a fixed JSON string that turns on one-key login for all three
 * carriers, and the login types. Each login type carries the lowercase string that getName
 * returns, such as "guest".
 */
package com.ss.union.game.sdk.core.base.account.constant;

public class LGAccountConstant {
    /** The carrier one-key login switches handed to the account SDK's settings. */
    public static final String ONE_KEY_LOGIN_SETTING = "{\"onekey_login_config\":{\"is_enable\":true,\"cm_enable\":true,\"cu_enable\":true,\"ct_enable\":true}}";

    public enum LoginType {
        LOGIN_TYPE_GUEST("guest"),
        LOGIN_TYPE_DOUYIN("douyin");

        private final String name;

        LoginType(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }
}
