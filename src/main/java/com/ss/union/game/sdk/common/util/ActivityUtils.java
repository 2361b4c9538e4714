/*
 * Keeps a static reference to the latest created or resumed activity, which the SDK's dialogs use
 * as their host. register must run at init before any lookup. Before the first activity exists,
 * and after the tracked one is destroyed, getTopActivity returns null.
 */
package com.ss.union.game.sdk.common.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/** Tracks the resumed activity on top through the application's lifecycle callbacks. */
public class ActivityUtils {
    private static Activity topActivity;

    public static void register(Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity activity, Bundle state) {
                // Creation also counts, so an activity is known before its first resume.
                topActivity = activity;
            }

            public void onActivityStarted(Activity activity) {
            }

            public void onActivityResumed(Activity activity) {
                topActivity = activity;
            }

            public void onActivityPaused(Activity activity) {
            }

            public void onActivityStopped(Activity activity) {
            }

            public void onActivitySaveInstanceState(Activity activity, Bundle state) {
            }

            public void onActivityDestroyed(Activity activity) {
                // Cleared only when the destroyed activity is the tracked one.
                if (topActivity == activity) {
                    topActivity = null;
                }
            }
        });
    }

    public static Activity getTopActivity() {
        return topActivity;
    }
}
