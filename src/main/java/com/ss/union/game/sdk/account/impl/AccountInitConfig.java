package com.ss.union.game.sdk.account.impl;

import com.ss.android.account.TTAccountConfig;

/** The account SDK's init config. */
public class AccountInitConfig implements TTAccountConfig {
}
