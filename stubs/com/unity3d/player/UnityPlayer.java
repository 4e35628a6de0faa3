/*
 * Stand-in for Unity's Android player view (com.unity3d.player.UnityPlayer): the engine is not
 * rebuilt here. It is a plain focusable view that logs the engine's pause and resume under the tag
 * "Unity" and hands injected key events to the view's own dispatch, as the engine would pass them
 * to the game.
 */
package com.unity3d.player;

import android.content.Context;
import android.util.Log;
import android.view.InputEvent;
import android.view.KeyEvent;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {
    private static final String TAG = "Unity";

    public UnityPlayer(Context context) {
        super(context);
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    public void onPause() {
        Log.i(TAG, "UnityPlayer.onPause");
    }

    public void onResume() {
        Log.i(TAG, "UnityPlayer.onResume");
    }

    public boolean injectEvent(InputEvent event) {
        return event instanceof KeyEvent && dispatchKeyEvent((KeyEvent) event);
    }
}
