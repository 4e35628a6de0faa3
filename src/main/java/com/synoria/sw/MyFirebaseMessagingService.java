/*
 * Receives FCM messages and offers each one to YGMessageApi first. Messages it does not claim are
 * only logged as in-game messages, and every message is then passed on to the superclass handler.
 */
package com.synoria.sw;

import androidx.annotation.NonNull;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.torvitra.plugin.DLog;
import com.torvitra.sdk.message.YGMessageApi;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

       @Override
       public void onMessageReceived(@NonNull RemoteMessage remoteMessage) {
              // 優先交給 YGSDK 解析；若非 SDK 訊息，視為遊戲內部消息。
              boolean isYgStandard = YGMessageApi.getInstance().handlePushMessage(remoteMessage);
              if (!isYgStandard) {
                     DLog.d("FirebaseMessaging", "游戏内部消息");
              }
              super.onMessageReceived(remoteMessage);
       }
}
