/*
 * Stand-in for Unity's host activity (com.unity3d.player.UnityPlayerActivity): it makes the
 * player view, shows it with focus and forwards pause and resume to it.
 */
package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;

public class UnityPlayerActivity extends Activity {
    protected UnityPlayer mUnityPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUnityPlayer = new UnityPlayer(this);
        int description = getResources().getIdentifier("game_view_content_description", "string", getPackageName());
        if (description != 0) {
            mUnityPlayer.setContentDescription(getString(description));
        }
        setContentView(mUnityPlayer);
        mUnityPlayer.requestFocus();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mUnityPlayer.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mUnityPlayer.onResume();
    }
}
