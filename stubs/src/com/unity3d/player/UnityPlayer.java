// Stand-in for Unity's UnityPlayer: a message to the game is logged under the tag "Unity", so
// runs and tests can read what the game got.
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer {
    public static final String TAG = "Unity";

    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.i(TAG, gameObject + "." + method + "(" + message + ")");
    }
}
