/*
 * Stand-in for the publisher SDK's push: it claims the messages whose data carry its own key, logs
 * tapped pushes, and answers a push token made once and kept.
 */
package com.torvitra.sdk.message;

import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;
import com.torvitra.sdk.TorviTraSdk;
import com.torvitra.sdk.listener.YGCallBack;

import java.util.UUID;

public class YGMessageApi {
    /** The data key that marks a push as the SDK's own. */
    public static final String PUSH_KEY = "yg_push_id";

    private static final YGMessageApi INSTANCE = new YGMessageApi();
    private final String pushToken = UUID.randomUUID().toString();

    public static YGMessageApi getInstance() {
        return INSTANCE;
    }

    public boolean handlePushMessage(RemoteMessage message) {
        boolean own = message.getData().containsKey(PUSH_KEY);
        TorviTraSdk.log("handlePushMessage own=" + own + " data=" + message.getData());
        return own;
    }

    public void clickPushMessage(Bundle extras) {
        StringBuilder sb = new StringBuilder();
        for (String key : extras.keySet()) {
            sb.append(' ').append(key).append('=').append(extras.get(key));
        }
        TorviTraSdk.log("clickPushMessage" + sb);
    }

    public void getPushToken(YGCallBack<String> callBack) {
        callBack.onSuccess(pushToken);
    }
}
