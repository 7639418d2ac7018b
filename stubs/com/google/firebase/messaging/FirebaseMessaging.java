// Stand-in for Firebase's com.google.firebase.messaging.FirebaseMessaging (firebase-messaging is not served here):
// only the auto-init switch, kept in SharedPreferences as Firebase keeps it.
package com.google.firebase.messaging;

import android.content.SharedPreferences;

import com.google.firebase.FirebaseApp;

public class FirebaseMessaging {
	private final SharedPreferences prefs;

	private FirebaseMessaging(FirebaseApp app) {
		prefs = app.getApplicationContext().getSharedPreferences("com.google.firebase.messaging", 0);
	}

	// of the default FirebaseApp (FirebaseApp.initializeApp first, as with Firebase)
	public static FirebaseMessaging getInstance() {
		// A new instance per call, unlike Firebase.
		return new FirebaseMessaging(FirebaseApp.getInstance());
	}

	public void setAutoInitEnabled(boolean enable) {
		prefs.edit().putBoolean("auto_init", enable).apply();
	}
}
