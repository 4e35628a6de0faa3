/* Stand-in for the publisher SDK's device id: made once per process and kept. */
package com.torvitra.sdk.device;

import java.util.UUID;

public class YGDeviceApi {
    private static final YGDeviceApi INSTANCE = new YGDeviceApi();
    private final String deviceId = UUID.randomUUID().toString();

    public static YGDeviceApi getInstance() {
        return INSTANCE;
    }

    public String getDeviceId() {
        return deviceId;
    }
}
