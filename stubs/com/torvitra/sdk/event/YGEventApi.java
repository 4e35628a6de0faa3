/* Stand-in for the publisher SDK's analytics: each event is logged with its parameters. */
package com.torvitra.sdk.event;

import com.torvitra.sdk.TorviTraSdk;

import java.util.Map;

public class YGEventApi {
    public static void onEvent(String name) {
        TorviTraSdk.log("onEvent " + name);
    }

    public static void onEvent(String name, Map<String, Object> params) {
        TorviTraSdk.log("onEvent " + name + " " + params);
    }

    public static void onThirdEvent(String name, Map<String, Object> params) {
        TorviTraSdk.log("onThirdEvent " + name + " " + params);
    }
}
