/* Stand-in for the publisher SDK's nickname dialog callback. */
package com.torvitra.sdk.ui.dialog.listener;

public interface UpdateUserNameListener {
    void onResult(boolean success, String userName);
}
