/*
 * Stand-in for the publisher SDK's sign-in. Each way in signs a guest in locally (no server) and
 * tells the app through the login broadcast, as the SDK does; sign-out sends type 0 the same way.
 */
package com.torvitra.sdk.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.torvitra.sdk.TorviTraSdk;
import com.torvitra.sdk.device.YGDeviceApi;
import com.torvitra.sdk.entity.GameUserInfoEntity;

import java.util.Locale;
import java.util.UUID;

public class YGLoginApi {
    public static final String ACTION_LOGIN = "com.torvitra.sdk.loginReceiver";
    public static final String EXTRA_INFO = "info_key";

    private static final YGLoginApi INSTANCE = new YGLoginApi();
    private GameUserInfoEntity user;

    public static YGLoginApi getInstance() {
        return INSTANCE;
    }

    public void login(Activity activity) {
        TorviTraSdk.log("login");
        signInGuest(activity);
    }

    public void silentGuestLogin() {
        TorviTraSdk.log("silentGuestLogin");
        signInGuest(null);
    }

    public void loginWithChannel(Activity activity, int channel) {
        TorviTraSdk.log("loginWithChannel channel=" + channel);
        signInGuest(activity);
    }

    /** The signed-in user, or null. */
    public GameUserInfoEntity getUser() {
        return user;
    }

    /** Signs the user out and sends login type 0. */
    public void signOut() {
        GameUserInfoEntity last = user;
        user = null;
        send(null, new GameUserInfoEntity(0, last != null ? last.getOpenUserId() : "", "", "", ""));
    }

    private void signInGuest(Context context) {
        String openUserId = "guest-" + YGDeviceApi.getInstance().getDeviceId();
        String language = TorviTraSdk.getLanguage();
        String region = language != null && !language.isEmpty() ? language : Locale.getDefault().getLanguage();
        user = new GameUserInfoEntity(1, openUserId, "Guest" + openUserId.substring(openUserId.length() - 4),
                UUID.randomUUID().toString(), region);
        send(context, user);
    }

    private void send(Context context, GameUserInfoEntity info) {
        Context ctx = context != null ? context : TorviTraSdk.getInstance().getContext();
        if (ctx == null) {
            TorviTraSdk.log("login broadcast skipped: SDK not initialised");
            return;
        }
        ctx.sendBroadcast(new Intent(ACTION_LOGIN).setPackage(ctx.getPackageName()).putExtra(EXTRA_INFO, info));
    }
}
