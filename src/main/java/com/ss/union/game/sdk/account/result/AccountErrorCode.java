/*
 * Account error codes with their messages; UN_LOGIN holds -206 and a not-logged-in message.
 */
package com.ss.union.game.sdk.account.result;

public enum AccountErrorCode {
    UN_LOGIN(-206, "当前为未登录状态");

    private final int code;
    private final String message;

    AccountErrorCode(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
