/*
 * Runs a Facebook login as its own activity and hands the outcome back to the caller. onCreate
 * registers a login callback and starts the login. The Facebook SDK's answer arrives through
 * onActivityResult, which must pass it to the CallbackManager for that callback to fire. Success,
 * cancel and error all end in done, which sets the result and finishes.
 */
package com.pritalio.tc.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.pritalio.core.tools.PritalioLogUtil;

import java.util.Collections;

/**
 * Facebook 登入：成功時以結果碼 1002 交回 extra "data" = Facebook 使用者 id；取消或失敗也交回 Intent
 */
public class FacebookActivity extends Activity {

	private CallbackManager callbackManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FacebookSdk.sdkInitialize(getApplicationContext());
		callbackManager = CallbackManager.Factory.create();
		LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
			@Override
			public void onSuccess(LoginResult result) {
				done(result.getAccessToken().getUserId());
			}

			@Override
			public void onCancel() {
				done(null);
			}

			@Override
			public void onError(FacebookException error) {
				PritalioLogUtil.logE(error);
				done(null);
			}
		});
		// The login starts only on first creation, so a recreated activity does not start a second
		// login.
		if (savedInstanceState == null) {
			LoginManager.getInstance().logInWithReadPermissions(this, Collections.singletonList("public_profile"));
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		callbackManager.onActivityResult(requestCode, resultCode, data);
	}

	private void done(String userId) {
		// A null id, from a cancel or an error, gives RESULT_CANCELED; the "data" extra is then
		// null.
		setResult(userId == null ? RESULT_CANCELED : 1002, new Intent().putExtra("data", userId));
		finish();
	}
}
