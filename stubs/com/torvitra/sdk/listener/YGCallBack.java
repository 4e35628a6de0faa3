/* Stand-in for the publisher SDK's result callback. */
package com.torvitra.sdk.listener;

public interface YGCallBack<T> {
    void onSuccess(T result);

    void onFail(int errorCode);
}
