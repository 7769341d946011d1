// Stand-in for the Unity engine's activity: a plain Activity with no native player. The game's
// part is played by whoever calls MainActivity's public methods (the README's start example).
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayerNativeActivity extends Activity {
}
