/*
 * Gives the SDK one way to call its server: body builds the JSON, and post sends it from a new
 * thread and hands the result back on the main looper. The reply is read whole and split into
 * code, message and data. Any exception along the way, from connecting to parsing, becomes code -1
 * with the exception text. Only code 0 reaches onSuccess, always with a non-null data object.
 */
package com.ss.union.game.sdk.common.net;

import android.os.Handler;
import android.os.Looper;

import com.ss.union.game.sdk.common.callback.IFailCallback;
import com.ss.union.game.sdk.core.applog.AppLogManager;
import com.ss.union.game.sdk.core.base.config.AppIdManager;
import com.ss.union.game.sdk.core.base.constant.LGUris;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * Posts a JSON body to the current domain on a background thread. The server answers
 * {"code", "message", "data"}; the result is posted to the main looper, a non-zero code going to
 * onFail unchanged.
 */
public class HttpHelper {
    public interface Callback extends IFailCallback {
        void onSuccess(JSONObject data);
    }

    /** A request body: the app id and device id, then the given key, value pairs. */
    public static JSONObject body(Object... keyValues) {
        // Put first, so a caller key named app_id or did replaces them.
        Map<String, Object> map = new HashMap<>();
        map.put("app_id", AppIdManager.lgAppID());
        // Null until AppLogManager.start has run, as it is for the service-config call made at
        // init.
        map.put("did", AppLogManager.getInstance().getDid());
        // Read in pairs, and an odd trailing key is dropped; for example, ("a", 1, "b") keeps only
        // a.
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            map.put((String) keyValues[i], keyValues[i + 1]);
        }
        return new JSONObject(map);
    }

    public static void post(final String path, final JSONObject body, final Callback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                int code;
                String msg;
                JSONObject data = null;
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(LGUris.getCurrentDomain() + path).openConnection();
                    // Allows 5 s to connect and 10 s per read; a timeout lands in the catch as
                    // code -1.
                    conn.setConnectTimeout(5000);
                    conn.setReadTimeout(10000);
                    conn.setDoOutput(true);
                    conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                    try (OutputStream out = conn.getOutputStream()) {
                        out.write(body.toString().getBytes("UTF-8"));
                    }
                    ByteArrayOutputStream buf = new ByteArrayOutputStream();
                    // getInputStream throws for HTTP error statuses, so those also become code -1.
                    try (InputStream in = conn.getInputStream()) {
                        byte[] b = new byte[4096];
                        for (int n; (n = in.read(b)) > 0; ) {
                            buf.write(b, 0, n);
                        }
                    }
                    JSONObject resp = new JSONObject(buf.toString("UTF-8"));
                    // A reply without a code counts as -1, a failure.
                    code = resp.optInt("code", -1);
                    msg = resp.optString("message");
                    data = resp.optJSONObject("data");
                    if (data == null) {
                        data = new JSONObject();
                    }
                } catch (Exception e) {
                    code = -1;
                    msg = "网络请求失败: " + e.getMessage();
                }
                final int c = code;
                final String m = msg;
                final JSONObject d = data;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // Any non-zero code, whether the server's own or -1, reaches onFail
                        // unchanged.
                        if (c == 0) {
                            callback.onSuccess(d);
                        } else {
                            callback.onFail(c, m);
                        }
                    }
                });
            }
        }).start();
    }
}
