// Stand-in for Facebook's and Google's sign-in and Facebook's share dialogs (not the real services): builds the
// result Intent their SDK activities hand back, for tests and the example to return as the service would.
package com.pritalio.stub;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.FacebookSdk;
import com.facebook.internal.NativeProtocol;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Method;
import java.util.Collections;

public class SignInResults {

	// com.facebook.FacebookActivity's result for the login Intent LoginManager started: a token for userId
	public static Intent facebook(Intent loginIntent, String userId) throws Exception {
		Parcelable request = loginIntent.getBundleExtra("com.facebook.LoginFragment:Request").getParcelable("request");
		// Grants only public_profile whatever the request asked, unlike Facebook, which grants the
		// permissions the user approved.
		AccessToken token = new AccessToken("token-" + userId, FacebookSdk.getApplicationId(), userId,
				Collections.singleton("public_profile"), null, null, AccessTokenSource.WEB_VIEW, null, null, null);
		Method m = Class.forName("com.facebook.login.LoginClient$Result")
				.getDeclaredMethod("createTokenResult", request.getClass(), AccessToken.class);
		m.setAccessible(true);
		return new Intent().putExtra("com.facebook.LoginFragment:Result", (Parcelable) m.invoke(null, request, token));
	}

	// SignInHubActivity's result: the account signed in with this id
	public static Intent google(String accountId) throws Exception {
		JSONObject account = new JSONObject().put("id", accountId).put("obfuscatedIdentifier", "obf" + accountId)
				.put("expirationTime", String.valueOf(System.currentTimeMillis() / 1000 + 3600))
				.put("grantedScopes", new JSONArray().put("profile"));
		return new Intent().putExtra("googleSignInAccount", GoogleSignInAccount.zaa(account.toString()));
	}

	// com.facebook.FacebookActivity's result for the share dialog Intent: posted as postId, or cancelled when null
	// (hand it back with RESULT_OK, or RESULT_CANCELED when cancelled)
	public static Intent facebookShare(Intent dialogIntent, String postId) {
		Bundle values = new Bundle();
		values.putString("post_id", postId);
		return postId == null ? NativeProtocol.createProtocolResultIntent(dialogIntent, null, new FacebookOperationCanceledException())
				: NativeProtocol.createProtocolResultIntent(dialogIntent, values, null);
	}
}
