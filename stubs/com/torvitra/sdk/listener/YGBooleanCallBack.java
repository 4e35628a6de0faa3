/* Stand-in for the publisher SDK's yes/no callback. */
package com.torvitra.sdk.listener;

public interface YGBooleanCallBack {
    void onResult(boolean result);
}
