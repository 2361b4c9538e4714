/*
 * One shared instance holds the device id and the id listeners. getDid is null until start has
 * run. start reads or creates the id, then posts one notice to each listener registered by then.
 */
package com.ss.union.game.sdk.core.applog;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Device id and events. The device id is made once and kept in SharedPreferences; start()
 * tells the id listeners on the main thread. Events are logged: their upload is a host service.
 */
public class AppLogManager {
    private static final AppLogManager INSTANCE = new AppLogManager();
    private final List<AppLogIdUpdateListener> listeners = new ArrayList<>();
    private String did;

    public static AppLogManager getInstance() {
        return INSTANCE;
    }

    public void start(Context context) {
        SharedPreferences sp = context.getSharedPreferences("lg_app_log", Context.MODE_PRIVATE);
        // A stored id is reused, so it stays the same across launches until app data is cleared.
        did = sp.getString("did", null);
        if (did == null) {
            // A random UUID without dashes, giving 32 hex characters.
            did = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString("did", did).apply();
        }
        // Posted rather than called directly, so listeners run on the main thread after start
        // returns.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Loops over a copy, so a listener may register others during the notice.
                for (AppLogIdUpdateListener listener : new ArrayList<>(listeners)) {
                    listener.onIdChanged(did, did);
                }
            }
        });
    }

    public String getDid() {
        return did;
    }

    public void registerIdUpdateListener(AppLogIdUpdateListener listener) {
        listeners.add(listener);
    }

    public void onEventV3(String event, JSONObject params) {
        Log.d("LGSDK-AppLog", event + " " + params);
    }
}
