/*
 * Callback contract for billing results. Each method gets a response code and a debug message,
 * plus product details, purchase lists, purchase history or a single purchase where the operation
 * returns data.
 */
package com.synoria.sw;

import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;

import java.util.List;

public interface OnGooglePayCallback {
  
  void OnConnectCallback(int responseCode , String debugMessage);

  void OnGetProduces(int responseCode , String debugMessage, List<ProductDetails> produces);

  void OnGetPurchases(int responseCode , String debugMessage, List<Purchase> purchases);

  void OnGetHistories(int responseCode , String debugMessage, List<PurchaseHistoryRecord> histories);

  void OnPurchaseCallback(int responseCode, String debugMessage, Purchase purchases);

  void OnError(int responseCode , String debugMessage);
  
}
