/*
 * Starts the SDK. init stores the application context, tracks activities, loads the game config
 * and hooks the account service to device-id updates, then fetches the service config. Whatever
 * the fetch returns, AppLog is started and the caller is told once. Only a successful fetch
 * updates the configs and sets the ready flag.
 */
package com.ss.union.game.sdk.core;

import android.app.Application;
import android.content.Context;

import com.ss.union.game.sdk.account.impl.AccountServiceImpl;
import com.ss.union.game.sdk.common.net.HttpHelper;
import com.ss.union.game.sdk.common.service_config.SdkServiceConfig;
import com.ss.union.game.sdk.common.util.ActivityUtils;
import com.ss.union.game.sdk.common.util.GlobalApplicationUtils;
import com.ss.union.game.sdk.core.applog.AppLogManager;
import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.game.sdk.core.base.config.service_config.config.GameOptionConfig;

import org.json.JSONObject;

/** The game's start call. */
public class LGSDKCore {
    private static volatile boolean sdkInitSuccess;

    public interface InitCallback {
        /** code 0 when the SDK is ready; else the server's or the network's failure. */
        void onResult(int code, String msg);
    }

    /**
     * Loads the game's config (see ConfigManager for its keys) and fetches the service config from
     * the server at its domain; the SDK is ready when that fetch succeeds.
     */
    public static void init(Context context, JSONObject gameConfig, final InitCallback callback) {
        // Cleared on each init, so a repeat call reports not ready until its own fetch succeeds.
        sdkInitSuccess = false;
        final Context app = context.getApplicationContext();
        GlobalApplicationUtils.setContext(app);
        ActivityUtils.register((Application) app);
        ConfigManager.load(gameConfig);
        // Registered before AppLog starts, so the listener is in place when start posts the id.
        AccountServiceImpl.getInstance().registerAppLogListener();
        // Sent before AppLog starts, so the body's did is null on a first init.
        HttpHelper.post("/sdk/service_config", HttpHelper.body(), new HttpHelper.Callback() {
            @Override
            public void onSuccess(JSONObject data) {
                SdkServiceConfig.getDefault().update(data);
                GameOptionConfig.update(data);
                sdkInitSuccess = true;
                // Success goes through onFail with code 0, so both outcomes share the same steps.
                onFail(0, "初始化成功");
            }

            @Override
            public void onFail(int code, String msg) {
                // AppLog starts once the service config is known: the account setup it triggers reads it.
                AppLogManager.getInstance().start(app);
                if (callback != null) {
                    callback.onResult(code, msg);
                }
            }
        });
    }

    public static boolean isSdkInitSuccess() {
        return sdkInitSuccess;
    }
}
