/*
 * Stand-in for the publisher SDK's third-party services: the picture upload picks an image from the
 * gallery for result (request 3002) and answers with its URI once YGCommonApi.setCallback brings
 * the result back; game domains are answered from what was set; the Facebook page is logged.
 */
package com.torvitra.sdk.tripartite;

import android.app.Activity;
import android.content.Intent;

import com.torvitra.sdk.TorviTraSdk;
import com.torvitra.sdk.listener.YGCallBack;
import com.torvitra.sdk.listener.YGUploadCallBack;

import java.util.ArrayList;
import java.util.List;

public class YGTripartiteApi {
    public static final int REQUEST_PICTURE = 3002;

    private static final YGTripartiteApi INSTANCE = new YGTripartiteApi();
    private final List<String> gameDomains = new ArrayList<>();
    private YGUploadCallBack pendingUpload;

    public static YGTripartiteApi getInstance() {
        return INSTANCE;
    }

    public void openFacebookPage(Activity activity, String pageId) {
        TorviTraSdk.log("openFacebookPage " + pageId);
    }

    public void updatePicture(Activity activity, int type, int maxSizeMb, YGUploadCallBack callBack) {
        TorviTraSdk.log("updatePicture type=" + type + " maxSizeMb=" + maxSizeMb);
        try {
            pendingUpload = callBack;
            activity.startActivityForResult(new Intent(Intent.ACTION_PICK).setType("image/*"), REQUEST_PICTURE);
        } catch (RuntimeException e) {
            pendingUpload = null;
            callBack.onFail(TorviTraSdk.ERROR_NO_DATA);
        }
    }

    /** Completes the pending upload with the pick's result. */
    public void onPictureResult(int resultCode, Intent data) {
        YGUploadCallBack callBack = pendingUpload;
        pendingUpload = null;
        if (callBack == null) {
            return;
        }
        if (resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            callBack.onSuccess(data.getData().toString());
        } else if (resultCode == Activity.RESULT_CANCELED) {
            callBack.onCancel();
        } else {
            callBack.onFail(resultCode);
        }
    }

    /** The domains the publisher's server would list for this game. */
    public void setGameDomains(List<String> domains) {
        gameDomains.clear();
        gameDomains.addAll(domains);
    }

    public void getGameDomains(YGCallBack<List<String>> callBack) {
        if (gameDomains.isEmpty()) {
            callBack.onFail(TorviTraSdk.ERROR_NO_DATA);
        } else {
            callBack.onSuccess(new ArrayList<>(gameDomains));
        }
    }
}
