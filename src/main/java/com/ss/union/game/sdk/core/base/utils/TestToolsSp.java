/*
 * Reads the mock settings fresh from SharedPreferences on every call, so changes from the test
 * tools apply without a restart.
 */
package com.ss.union.game.sdk.core.base.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.ss.union.game.sdk.common.util.GlobalApplicationUtils;

/**
 * Mock login results set by the test tools in SharedPreferences "lg_test_tools": mock_enable, and
 * a code and message for each of login, bind and switch.
 */
public class TestToolsSp {
    private static SharedPreferences sp() {
        return GlobalApplicationUtils.getContext().getSharedPreferences("lg_test_tools", Context.MODE_PRIVATE);
    }

    public static boolean mockDataEnable() {
        // Checks the context first, so this returns false instead of failing before the
        // application context is set. The other getters make no such check.
        return GlobalApplicationUtils.getContext() != null && sp().getBoolean("mock_enable", false);
    }

    public static int getLoginFailureCode() {
        // Unset codes read as 0 and unset messages as null.
        return sp().getInt("login_code", 0);
    }

    public static String getLoginFailureMessage() {
        return sp().getString("login_msg", null);
    }

    public static int getBindFailureCode() {
        return sp().getInt("bind_code", 0);
    }

    public static String getBindFailureMessage() {
        return sp().getString("bind_msg", null);
    }

    public static int getSwitchFailureCode() {
        return sp().getInt("switch_code", 0);
    }

    public static String getSwitchFailureMessage() {
        return sp().getString("switch_msg", null);
    }
}
