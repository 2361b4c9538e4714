/*
 * An immutable carrier of an error's module, code and message, handed to
 * ErrorConvertServiceImpl.handleError, which ignores code zero.
 */
package com.ss.union.game.sdk.core.base.debug.error_convert.entity;

public class ErrorConvertEntity {
    public final String module;
    public final int code;
    public final String msg;

    public ErrorConvertEntity(String module, int code, String msg) {
        this.module = module;
        this.code = code;
        this.msg = msg;
    }
}
