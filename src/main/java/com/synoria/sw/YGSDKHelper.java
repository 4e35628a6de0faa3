/*
 * Reads SDK identifiers from string resources, looked up by name at run time, and then configures
 * TorviTraSdk in a fixed order: language list, init with a YGInitConfig, terms and privacy pages,
 * and net mode. A missing or unreadable resource becomes an empty string and does not stop setup.
 * Any Throwable raised during setup is caught and logged, so init never throws to its caller, and
 * the steps after the failing one are skipped.
 */
package com.synoria.sw;

import android.app.Application;

import com.torvitra.plugin.DLog;
import com.torvitra.sdk.TorviTraSdk;
import com.torvitra.sdk.entity.YGInitConfig;

import java.util.Arrays;

public final class YGSDKHelper {

    private static final String TAG = "YGSDKHelper";

    private YGSDKHelper() {
        // no instance
    }

    public static void init(Application application) {
        DLog.i(TAG, "[YG] init enter");
        if (application == null) {
            DLog.e(TAG, "[YG] init return: application is null");
            return;
        }

        // This runs before the try block, so the tracker is registered even if reading resources
        // or SDK setup fails later.
        AppAliveTracker.register(application);

        try {
            String appId = getString(application, "yg_game_app_id");
            String googleServicesClientId = getString(application, "default_web_client_id");
            String afDevKey = getString(application, "appsflyer_dev_key");
            // Adjust token
            String adjustToken = getString(application, "adjust_app_token");
            // Adjust Tracker Link token
            String adjustTrackerLinkToken = getString(application, "adjust_tracker_link_token");
            String facebookAppId = getString(application, "facebook_app_id");

            // SDK 初始化
            DLog.i(TAG, "[YG] YGInitConfig"
                    + "\n package=" + application.getPackageName()
                    + "\n appId=" + appId
                    + "\n googleClientId=" + googleServicesClientId
                    + "\n appsFlyerDevKey=" + afDevKey
                    + "\n adjustToken=" + adjustToken
                    + "\n adjustTrackerLinkToken=" + adjustTrackerLinkToken
                    + "\n facebookAppId=" + facebookAppId
                    + "\n enableAppsFlyers=false"
                    + "\n enableAdjust=true"
                    + "\n enableFacebook=true"
                    + "\n enableRisk=false");
            DLog.i(TAG, "[YG] setLanguageList begin");
            // The language list is set before init.
            TorviTraSdk.setLanguageList(Arrays.asList("en", "ar", "tr", "zh", "zhtc", "th", "ja", "ko", "de", "fr", "it", "pt", "es", "id"));

            DLog.i(TAG, "[YG] TorviTraSdk.getInstance().init begin");
            // In order, the four booleans match the enable flags written in the log line above
            // (false, true, true, false), and the two empty strings fill the config slots that
            // follow facebookAppId.
            TorviTraSdk.getInstance().init(application, new YGInitConfig(appId, googleServicesClientId, afDevKey
                    , adjustToken, adjustTrackerLinkToken, facebookAppId, "", "", false, true, true, false));
            DLog.i(TAG, "[YG] TorviTraSdk.getInstance().init end");

            // 设置服务协议，隐私政策
            TorviTraSdk.setTermsService("https://www.game.example/html/terms-of-service-en.html");
            TorviTraSdk.setPrivacyPolicy("https://www.game.example/html/privacy-policy-en.html");

            // 正式包
            TorviTraSdk.setNetMode(1);
            DLog.i(TAG, "[YG] init over");
        } catch (Throwable throwable) {
            DLog.e(TAG, "[YG] init failed", throwable);
        }
    }

    /**
     * Returns "" for a null application, a null or empty name, an unknown resource (id 0) or any
     * error, and otherwise returns the trimmed value, so a value of " abc " gives "abc".
     */
    private static String getString(Application application, String name) {
        if (application == null || name == null || name.isEmpty()) {
            return "";
        }
        try {
            int resId = application.getResources().getIdentifier(name, "string", application.getPackageName());
            if (resId == 0) {
                DLog.e(TAG, "[YG] string resource not found: " + name);
                return "";
            }
            String value = application.getString(resId);
            value = value == null ? "" : value.trim();
            // Only whether the value is empty is logged, not the value itself.
            DLog.i(TAG, "[YG] read string " + name + " empty=" + value.isEmpty());
            return value;
        } catch (Throwable throwable) {
            DLog.e(TAG, "[YG] read string failed: " + name, throwable);
            return "";
        }
    }
}
