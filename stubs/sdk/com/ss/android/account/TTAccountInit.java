/*
 * Holds the latest config.
 */
package com.ss.android.account;

/** Stand-in for the account SDK's init: keeps the config it is given. */
public class TTAccountInit {
    public static TTAccountConfig config;

    public static void init(TTAccountConfig accountConfig) {
        config = accountConfig;
    }
}
