// Stand-in for Firebase's com.google.firebase.iid.FirebaseInstanceId (firebase-iid is not served here): the
// instance id and its token are made once per install, kept in SharedPreferences and handed back through a real Task.
package com.google.firebase.iid;

import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import java.util.UUID;

public class FirebaseInstanceId {
	private final FirebaseApp app;

	private FirebaseInstanceId(FirebaseApp app) {
		this.app = app;
	}

	// of the default FirebaseApp (FirebaseApp.initializeApp first, as with Firebase)
	public static FirebaseInstanceId getInstance() {
		return new FirebaseInstanceId(FirebaseApp.getInstance());
	}

	public Task<InstanceIdResult> getInstanceId() {
		SharedPreferences p = app.getApplicationContext().getSharedPreferences("com.google.android.gms.appid", 0);
		synchronized (FirebaseInstanceId.class) {
			if (!p.contains("id")) {
				String id = UUID.randomUUID().toString().replace("-", "").substring(0, 22);
				p.edit().putString("id", id).putString("token", id + ":" + UUID.randomUUID().toString().replace("-", "")).commit();
			}
		}
		final String token = p.getString("token", null);
		return Tasks.forResult(() -> token);
	}
}
