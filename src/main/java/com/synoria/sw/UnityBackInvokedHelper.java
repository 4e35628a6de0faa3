/*
 * Bridges the platform back-invocation dispatcher to Unity: when the system invokes back, a back
 * key down event and then an up event are injected into the stored UnityPlayer. register does
 * nothing while a callback already exists or when either argument is null, so unregister must run
 * before a second registration takes effect. unregister clears both fields even when activity is
 * null.
 */
package com.synoria.sw;

import android.app.Activity;
import android.view.KeyEvent;
import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

import com.unity3d.player.UnityPlayer;
import com.torvitra.plugin.DLog;

final class UnityBackInvokedHelper {
    private static final String TAG = "UnityBackInvokedHelper";

    private OnBackInvokedCallback mCallback;
    private UnityPlayer mUnityPlayer;

    void register(Activity activity, UnityPlayer unityPlayer) {
        if (activity == null || unityPlayer == null || mCallback != null) {
            return;
        }
        mUnityPlayer = unityPlayer;
        mCallback = new OnBackInvokedCallback() {
            @Override
            public void onBackInvoked() {
                injectUnityBackKey();
            }
        };
        // PRIORITY_DEFAULT places this callback at the dispatcher's normal priority level.
        activity.getOnBackInvokedDispatcher().registerOnBackInvokedCallback(OnBackInvokedDispatcher.PRIORITY_DEFAULT, mCallback);
        DLog.w(TAG, "OnBackInvokedCallback registered");
    }

    void unregister(Activity activity) {
        if (activity != null && mCallback != null) {
            activity.getOnBackInvokedDispatcher().unregisterOnBackInvokedCallback(mCallback);
            DLog.w(TAG, "OnBackInvokedCallback unregistered");
        }
        mCallback = null;
        mUnityPlayer = null;
    }

    private void injectUnityBackKey() {
        // The field is read once into a local, so clearing it after the null check cannot cause a
        // null dereference between the two injections.
        UnityPlayer unityPlayer = mUnityPlayer;
        if (unityPlayer == null) {
            return;
        }
        // 把返回键的按下与抬起事件显式注入给 Unity
        unityPlayer.injectEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        unityPlayer.injectEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }
}
