/*
 * Stand-in for the publisher SDK's payment, which belongs to the app store: no store is reached
 * here, so every order answers unpaid and no product has a local price. Only test code may switch
 * the store to paid or give it prices (the package-private fields below).
 */
package com.torvitra.sdk.pay;

import android.app.Activity;

import com.torvitra.sdk.TorviTraSdk;
import com.torvitra.sdk.entity.PayChargeEntity;
import com.torvitra.sdk.listener.YGCallBack;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class YGPayApi {
    /** Error code of an order the store did not pay. */
    public static final int ERROR_UNPAID = 3;

    static boolean paid;
    static final Map<String, String> localPrices = new HashMap<>();

    private static final YGPayApi INSTANCE = new YGPayApi();

    public static YGPayApi getInstance() {
        return INSTANCE;
    }

    public void pay(Activity activity, PayChargeEntity order, YGCallBack<PayChargeEntity> callBack) {
        TorviTraSdk.log("pay productId=" + order.getProductId() + " paid=" + paid);
        if (paid) {
            callBack.onSuccess(order);
        } else {
            callBack.onFail(ERROR_UNPAID);
        }
    }

    /** Answers product id to local price for the ids the store knows. */
    public void queryProductLocaleInfo(List<String> productIds, YGCallBack<Map<String, String>> callBack) {
        Map<String, String> found = new LinkedHashMap<>();
        for (String id : productIds) {
            if (localPrices.containsKey(id)) {
                found.put(id, localPrices.get(id));
            }
        }
        if (found.isEmpty()) {
            callBack.onFail(TorviTraSdk.ERROR_NO_DATA);
        } else {
            callBack.onSuccess(found);
        }
    }
}
