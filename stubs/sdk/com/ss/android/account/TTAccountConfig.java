package com.ss.android.account;

/** Stand-in for the account SDK's init config. */
public interface TTAccountConfig {
}
