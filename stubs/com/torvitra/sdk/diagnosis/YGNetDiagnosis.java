/* Stand-in for the publisher SDK's network check screen, which is not drawn: the call is logged. */
package com.torvitra.sdk.diagnosis;

import android.app.Activity;

import com.torvitra.sdk.TorviTraSdk;

public class YGNetDiagnosis {
    private static final YGNetDiagnosis INSTANCE = new YGNetDiagnosis();

    public static YGNetDiagnosis getInstance() {
        return INSTANCE;
    }

    public void showNetCheckView(Activity activity, String userId, String roleId) {
        TorviTraSdk.log("showNetCheckView userId=" + userId + " roleId=" + roleId);
    }
}
