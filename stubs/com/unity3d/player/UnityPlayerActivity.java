// Stand-in for Unity's UnityPlayerActivity (the engine is not rebuilt here): a plain Activity that,
// like Unity's player, makes itself UnityPlayer.currentActivity.
package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;

public class UnityPlayerActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Shows no player view, unlike Unity's, which creates one.
		UnityPlayer.currentActivity = this;
	}
}
