/* Stand-in for the publisher SDK's online report: the call is logged. */
package com.torvitra.sdk.game;

import com.torvitra.sdk.TorviTraSdk;

public class YGMiniGameApi {
    private static final YGMiniGameApi INSTANCE = new YGMiniGameApi();

    public static YGMiniGameApi getInstance() {
        return INSTANCE;
    }

    public void startOnline(String roleId, int serverId) {
        TorviTraSdk.log("startOnline roleId=" + roleId + " serverId=" + serverId);
    }
}
