/*
 * Stand-in for Firebase's Unity host activity (com.google.firebase.MessagingUnityPlayerActivity),
 * which ships with Firebase's Unity plug-in, not with a registry package. It adds nothing to the
 * Unity stand-in.
 */
package com.google.firebase;

import com.unity3d.player.UnityPlayerActivity;

public class MessagingUnityPlayerActivity extends UnityPlayerActivity {
}
