/* Stand-in for the publisher SDK's picture upload callback. */
package com.torvitra.sdk.listener;

public interface YGUploadCallBack {
    void onSuccess(String url);

    void onCancel();

    void onFail(int errorCode);
}
