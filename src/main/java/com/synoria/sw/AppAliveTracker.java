package com.synoria.sw;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Counts the app's activities that are created and not yet destroyed, so PushActivity can tell a
 * running app from a cold start. PushActivity itself is not counted: it reads the count during its
 * own onCreate.
 */
public final class AppAliveTracker {

    public static volatile int aliveActivityCount = 0;

    private AppAliveTracker() {
        // no instance
    }

    public static void register(Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                if (!(activity instanceof PushActivity)) {
                    aliveActivityCount++;
                }
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                if (!(activity instanceof PushActivity) && aliveActivityCount > 0) {
                    aliveActivityCount--;
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
    }
}
