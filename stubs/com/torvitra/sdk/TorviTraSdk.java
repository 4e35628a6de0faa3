/*
 * Stand-in for the publisher SDK (com.torvitra.sdk), whose sign-in, payment, user centre and push
 * belong to the publisher's servers and are not rebuilt here. This is its entry point: it keeps the
 * init config and the language settings in memory, and every call the stand-in takes is logged
 * under the tag "TorviTraSdk".
 */
package com.torvitra.sdk;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.torvitra.sdk.entity.YGInitConfig;

import java.util.ArrayList;
import java.util.List;

public final class TorviTraSdk {
    public static final String TAG = "TorviTraSdk";
    /** Error code of the stand-in when nobody is signed in. */
    public static final int ERROR_NOT_SIGNED_IN = 1;
    /** Error code of the stand-in when it holds nothing to answer with. */
    public static final int ERROR_NO_DATA = 2;

    private static final TorviTraSdk INSTANCE = new TorviTraSdk();
    private static List<String> languageList = new ArrayList<>();
    private static String language = "";
    private static String termsService = "";
    private static String privacyPolicy = "";
    private static int netMode;

    private Application application;
    private YGInitConfig config;

    public static TorviTraSdk getInstance() {
        return INSTANCE;
    }

    public void init(Application application, YGInitConfig config) {
        this.application = application;
        this.config = config;
        log("init appId=" + config.appId);
    }

    public YGInitConfig getInitConfig() {
        return config;
    }

    /** The application given to init, for the parts that need a context. */
    public Context getContext() {
        return application;
    }

    public static void setLanguageList(List<String> list) {
        languageList = new ArrayList<>(list);
    }

    public static List<String> getLanguageList() {
        return languageList;
    }

    public static void setLanguage(String value) {
        log("setLanguage " + value);
        language = value;
    }

    public static String getLanguage() {
        return language;
    }

    public static void setTermsService(String url) {
        termsService = url;
    }

    public static String getTermsService() {
        return termsService;
    }

    public static void setPrivacyPolicy(String url) {
        privacyPolicy = url;
    }

    public static String getPrivacyPolicy() {
        return privacyPolicy;
    }

    public static void setNetMode(int mode) {
        netMode = mode;
    }

    public static int getNetMode() {
        return netMode;
    }

    public static void log(String msg) {
        Log.i(TAG, msg);
    }
}
