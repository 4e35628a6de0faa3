/*
 * Stand-in for the publisher SDK's common API: activity results and configuration changes from the
 * host activity, and the SDK version.
 */
package com.torvitra.sdk.common;

import android.content.Intent;
import android.content.res.Configuration;

import com.torvitra.sdk.TorviTraSdk;
import com.torvitra.sdk.tripartite.YGTripartiteApi;

public class YGCommonApi {
    public static final String SDK_VERSION_NAME = "1.0.0-standin";

    public static void setCallback(int requestCode, int resultCode, Intent data) {
        TorviTraSdk.log("setCallback requestCode=" + requestCode + " resultCode=" + resultCode);
        if (requestCode == YGTripartiteApi.REQUEST_PICTURE) {
            YGTripartiteApi.getInstance().onPictureResult(resultCode, data);
        }
    }

    public static void onConfigurationChanged(Configuration newConfig) {
        TorviTraSdk.log("onConfigurationChanged " + newConfig);
    }

    public static String getSDKVersionName() {
        return SDK_VERSION_NAME;
    }
}
