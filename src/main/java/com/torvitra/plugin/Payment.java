package com.torvitra.plugin;

import android.app.Activity;

import com.torvitra.sdk.entity.PayChargeEntity;
import com.torvitra.sdk.listener.YGCallBack;
import com.torvitra.sdk.pay.YGPayApi;

import java.util.List;
import java.util.Map;

/**
 * Payment through the SDK: orders and local product prices, answered to the game with the
 * APICode payment events.
 */
public class Payment {
    private static final String TAG = "Payment";
    /** Sent with the fail event when the game's JSON cannot be read. */
    private static final String INVALID_JSON = "-1";

    private final Activity activity;

    public Payment(Activity activity) {
        this.activity = activity;
    }

    /**
     * @param json        the game's pay JSON, read into the SDK's order
     * @param characterId role id
     * @param ign         server id
     */
    public void pay(String json, String characterId, String ign) {
        PayChargeEntity order = GsonUtils.jsonToBean(json, PayChargeEntity.class);
        if (order == null) {
            DLog.e(TAG, "pay: invalid json " + json);
            MentorContext.OnEvent(APICode.kPayFail, INVALID_JSON);
            return;
        }
        order.setRoleId(characterId);
        order.setServerId(ign);
        YGPayApi.getInstance().pay(activity, order, new YGCallBack<PayChargeEntity>() {
            @Override
            public void onSuccess(PayChargeEntity paid) {
                MentorContext.OnEvent(APICode.kPaySuccess, GsonUtils.beanToJson(paid));
            }

            @Override
            public void onFail(int errorCode) {
                DLog.w(TAG, "pay onFail code=" + errorCode);
                MentorContext.OnEvent(APICode.kPayFail, Integer.toString(errorCode));
            }
        });
    }

    /**
     * @param json JSON array of product ids
     */
    public void GetProductLocaleInfo(String json) {
        List<String> productIds;
        try {
            productIds = GsonUtils.jsonToList(json, String.class);
        } catch (RuntimeException e) {
            productIds = null;
        }
        if (productIds == null || productIds.isEmpty()) {
            DLog.e(TAG, "GetProductLocaleInfo: invalid json " + json);
            MentorContext.OnEvent(APICode.kGetProductLocalInfoFail, INVALID_JSON);
            return;
        }
        YGPayApi.getInstance().queryProductLocaleInfo(productIds, new YGCallBack<Map<String, String>>() {
            @Override
            public void onSuccess(Map<String, String> localPrices) {
                MentorContext.OnEvent(APICode.kGetProductLocalInfoSuccess, GsonUtils.beanToJson(localPrices));
            }

            @Override
            public void onFail(int errorCode) {
                MentorContext.OnEvent(APICode.kGetProductLocalInfoFail, Integer.toString(errorCode));
            }
        });
    }
}
