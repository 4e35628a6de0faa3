/*
 * Routes three SDK broadcasts by their action string. A replenished pay order is reported through
 * Mentor.OnEvent as kPaySuccess with a "dropOrder:" payload. An account-bind result is passed to
 * MentorContext.bind_callBack, and a language region is passed to TorviTraSdk.setLanguage. Each
 * branch returns early and only logs when the intent has no extras, and an unknown action has no
 * effect.
 */
package com.synoria.endlesssea.gp.ygapi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.torvitra.plugin.APICode;
import com.torvitra.plugin.DLog;
import com.torvitra.plugin.GsonUtils;
import com.torvitra.plugin.Mentor;
import com.torvitra.plugin.MentorContext;
import com.torvitra.sdk.TorviTraSdk;
import com.torvitra.sdk.entity.GameUserAccountBindEntity;
import com.torvitra.sdk.entity.PayChargeEntity;

/**
 * Receives SDK-related broadcasts: pay drop, account bind, language sync.
 */
public class YGReceiver extends BroadcastReceiver {

    private static final String TAG = "YGReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null intent or action is ignored so that the equals checks below cannot throw.
        if (intent == null || intent.getAction() == null) {
            return;
        }

        String action = intent.getAction();

        if (action.equals("com.torvitra.sdk.payDropOrderReceiver")) {
            // Pay-drop (replenish) order broadcast
            Bundle extras = intent.getExtras();
            if (extras == null) {
                DLog.w(TAG, "Received pay-drop broadcast without extras.");
                return;
            }

            // The order id and the serialized order are read separately, so either one can be
            // missing.
            String orderId = extras.getString("pay_order_id_key");
            PayChargeEntity order = (PayChargeEntity) extras.getSerializable("pay_order_info");
            // beanToJson turns a missing order into "null", so only a present order is turned
            // into JSON.
            String orderJson = order != null ? GsonUtils.beanToJson(order) : null;

            DLog.w(TAG, "补单广播: orderId=" + orderId + ", order=" + order);

            // The payload uses the order JSON first, then the order id, then an empty string; for
            // example, with no order and id "A1" the event text is "dropOrder:A1", and with
            // neither it is "dropOrder:".
            String payload;
            if (orderJson != null) {
                payload = orderJson;
            } else if (orderId != null) {
                payload = orderId;
            } else {
                payload = "";
            }

            // A replenished order is reported with the same kPaySuccess code as a normal payment,
            // and only the "dropOrder:" prefix marks it.
            Mentor.OnEvent(APICode.kPaySuccess, "dropOrder:" + payload);
            return;
        }

        if (action.equals("com.torvitra.sdk.accountBindReceiver")) {
            // Account bind broadcast
            Bundle extras = intent.getExtras();
            if (extras == null) {
                DLog.w(TAG, "Received account-bind broadcast without extras.");
                return;
            }

            // The bind entity is passed on as read, so bind_callBack receives null when
            // "bind_info_key" is absent.
            GameUserAccountBindEntity bindResult = (GameUserAccountBindEntity) extras.getSerializable("bind_info_key");
            DLog.w(TAG, "账号绑定广播: " + bindResult);
            MentorContext.bind_callBack(bindResult);
            return;
        }

        // The language action is the last branch, so any unmatched action falls off the end of the
        // method with no effect.
        if (action.equals("com.torvitra.sdk.languageReceiver")) {
            // Platform language sync broadcast
            Bundle extras = intent.getExtras();
            if (extras == null) {
                DLog.w(TAG, "Received language broadcast without extras.");
                return;
            }

            String region = extras.getString("language_info_key");
            DLog.w(TAG, "region = " + region);

            // A null or empty region is logged but not applied, and no event is raised for the
            // language broadcast.
            if (region != null && region.length() > 0) {
                TorviTraSdk.setLanguage(region);
            }
        }
    }
}
