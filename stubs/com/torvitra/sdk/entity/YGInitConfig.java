/* Stand-in for the publisher SDK's init config: the values the app hands to TorviTraSdk.init. */
package com.torvitra.sdk.entity;

public class YGInitConfig {
    public final String appId;
    public final String googleClientId;
    public final String appsFlyerDevKey;
    public final String adjustToken;
    public final String adjustTrackerLinkToken;
    public final String facebookAppId;
    public final String reserved1;
    public final String reserved2;
    public final boolean enableAppsFlyer;
    public final boolean enableAdjust;
    public final boolean enableFacebook;
    public final boolean enableRisk;

    public YGInitConfig(String appId, String googleClientId, String appsFlyerDevKey, String adjustToken,
                        String adjustTrackerLinkToken, String facebookAppId, String reserved1, String reserved2,
                        boolean enableAppsFlyer, boolean enableAdjust, boolean enableFacebook, boolean enableRisk) {
        this.appId = appId;
        this.googleClientId = googleClientId;
        this.appsFlyerDevKey = appsFlyerDevKey;
        this.adjustToken = adjustToken;
        this.adjustTrackerLinkToken = adjustTrackerLinkToken;
        this.facebookAppId = facebookAppId;
        this.reserved1 = reserved1;
        this.reserved2 = reserved2;
        this.enableAppsFlyer = enableAppsFlyer;
        this.enableAdjust = enableAdjust;
        this.enableFacebook = enableFacebook;
        this.enableRisk = enableRisk;
    }
}
