// Stand-in for Unity's UnityPlayer (the engine is not rebuilt here): currentActivity, and UnitySendMessage
// logs each message to a game object and records it for the tests and the example to read.
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class UnityPlayer {
	public static Activity currentActivity;
	private static final List<String> sent = new ArrayList<>();

	public static void UnitySendMessage(String gameObject, String method, String message) {
		String m = gameObject + "." + method + "(" + message + ")";
		Log.i("Unity", "UnitySendMessage " + m);
		synchronized (sent) {
			sent.add(m);
		}
	}

	// "object.method(message)" of each message sent so far, oldest first
	public static List<String> sentMessages() {
		synchronized (sent) {
			return new ArrayList<>(sent);
		}
	}
}
