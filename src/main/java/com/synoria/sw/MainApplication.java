/*
 * Hands the application to YGSDKHelper.init as the process starts.
 */
package com.synoria.sw;

import android.app.Application;

public class MainApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        YGSDKHelper.init(this);
    }
}
