/*
 * Turns the SDK's login broadcast into events raised through Mentor.OnEvent. onReceive keeps only
 * the "com.torvitra.sdk.loginReceiver" action, reads a GameUserInfoEntity from the extras and
 * branches on its integer type. Type 1 sends a JSON success payload, stores the region in
 * AppDeclare.REGION and requests the agreement version and push token. Type 3 is only logged.
 * Every other type goes through mapTypeToApiCode, where a result of 0 means the type is dropped.
 */
package com.synoria.endlesssea.gp.ygapi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.torvitra.plugin.APICode;
import com.torvitra.plugin.AppDeclare;
import com.torvitra.plugin.DLog;
import com.torvitra.plugin.Mentor;
import com.torvitra.sdk.entity.GameUserInfoEntity;

/**
 * Receives login broadcasts from the SDK.
 */
public class YGLoginReceiver extends BroadcastReceiver {

    /**
     * Handles only the "com.torvitra.sdk.loginReceiver" action and turns the
     * GameUserInfoEntity in "info_key" into Mentor.OnEvent calls keyed by login type.
     */
    private static final String TAG = "YGLoginReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null intent or action ends the call before any logging, so the equals check below
        // cannot throw.
        if (intent == null || intent.getAction() == null) {
            return;
        }

        DLog.e(TAG, "登陆广播:  " + intent.getAction());

        // Any other action returns without an event; only the login action can raise the failure
        // and success events below.
        if (!intent.getAction().equals("com.torvitra.sdk.loginReceiver")) {
            return;
        }

        // Missing extras and a missing entity both raise kLoginFail, with different messages so a
        // listener can tell them apart.
        if (intent.getExtras() == null) {
            Mentor.OnEvent(APICode.kLoginFail, "no extras");
            return;
        }

        // The cast expects a GameUserInfoEntity under "info_key"; a value of another type there
        // would throw ClassCastException.
        GameUserInfoEntity info = (GameUserInfoEntity) intent.getExtras().getSerializable("info_key");
        if (info == null) {
            Mentor.OnEvent(APICode.kLoginFail, "no user info");
            return;
        }

        int loginType = info.getType();
        DLog.w(TAG, "Login Result Type = " + loginType + ", openUserId = " + info.getOpenUserId()
                + ", nickName = " + info.getNickName());

        // Type 1 is success, and the payload is a JSON object such as
        // {"nickname":"A","openuserid":"7","accessToken":"t","type":1}.
        if (loginType == 1) {
            JsonObject data = new JsonObject();
            data.addProperty("nickname", info.getNickName());
            data.addProperty("openuserid", info.getOpenUserId());
            data.addProperty("accessToken", info.getAccessToken());
            data.addProperty("type", loginType);
            String result = data.toString();

            // The success event goes out before the region event, so listeners see the login
            // before the language.
            Mentor.OnEvent(APICode.kLoginSuccess, result);

            String region = info.getLastRegion();
            DLog.w(TAG, "userinfo region: " + region);
            // The region is stored and reported only when present; a null region leaves
            // AppDeclare.REGION as it was.
            if (region != null) {
                AppDeclare.REGION = region;
                Mentor.OnEvent(APICode.kYGGetUserLastLanguageSuccess, region);
            }

            // If mentorContext is not set yet, the agreement request is skipped, but the push
            // token is still requested.
            if (Mentor.mentorContext != null) {
                Mentor.mentorContext.getAgreementVersion();
            }

            Mentor.GetPushToken();
            return;
        }

        // Type 3 confirms a nickname change; it is logged and raises no event.
        if (loginType == 3) {
            DLog.w(TAG, "修改昵称成功 nickName=" + info.getNickName());
            return;
        }

        // Types without a mapping come back as 0, so a type such as 2 is logged and dropped.
        int resultCode = mapTypeToApiCode(loginType);
        if (resultCode == 0) {
            DLog.w(TAG, "Unhandled login type=" + loginType);
            return;
        }

        String extra = "";
        // Only types -1 and -1001 carry the nickname as the payload; every other mapped type, and
        // these two when the nickname is null, send an empty string.
        if ((loginType == -1
                || loginType == -1001) && info.getNickName() != null) {
            extra = info.getNickName();
        }

        Mentor.OnEvent(resultCode, extra);
    }

    /**
     * Maps login type into unified API result code.
     */
    private static int mapTypeToApiCode(int loginType) {
        // Types 1 and 3 never reach this method because onReceive returns for them earlier; any
        // type not listed here returns 0.
        if (loginType == -1) {
            return APICode.kLoginFail;
        } else if (loginType == -1001) {
            return APICode.kYGAccountRemote;
        } else if (loginType == -1000) {
            return APICode.kYGAccountBlock;
        } else if (loginType == -1002) {
            return APICode.kYGTokenOverdue;
        } else if (loginType == 0) {
            return APICode.kLoginOutSuccess;
        } else if (loginType == -1003) {
            return APICode.kYGAccountExpired;
        } else if (loginType == 4) {
            // Type 4 maps to the literal code 1105 rather than to an APICode constant.
            return 1105;
        }
        return 0;
    }
}
