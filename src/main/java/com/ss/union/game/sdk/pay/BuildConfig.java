package com.ss.union.game.sdk.pay;

public final class BuildConfig {
    public static final boolean DEBUG = false;

    public static final String PACKAGE_NAME = "com.ss.union.game.sdk.pay";

    public static final String BUILD_TYPE = "release";

    public static final String FLAVOR = "";

    public static final int VERSION_CODE = 3031;

    public static final String VERSION_NAME = "3.0.3.1";
}
