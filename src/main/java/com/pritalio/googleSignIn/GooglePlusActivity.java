/*
 * Runs Google sign-in in its own screen: onCreate launches Google's sign-in intent, and
 * onActivityResult reads the account from the returned data, sets this activity's result and
 * finishes.
 */
package com.pritalio.googleSignIn;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.pritalio.core.tools.PritalioLogUtil;

/**
 * Google 登入：成功時以 RESULT_OK 交回 extra "user_id" = Google 帳號 id
 */
public class GooglePlusActivity extends Activity {

	private static final int RC_SIGN_IN = 9001;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only on a fresh start; after recreation the sign-in screen is already running and its
		// result still arrives here.
		if (savedInstanceState == null) {
			GoogleSignInOptions options = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).build();
			startActivityForResult(GoogleSignIn.getClient(this, options).getSignInIntent(), RC_SIGN_IN);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any sign-in failure, backing out included, ends as RESULT_CANCELED with no extra.
		try {
			GoogleSignInAccount account = GoogleSignIn.getSignedInAccountFromIntent(data).getResult(ApiException.class);
			setResult(RESULT_OK, new Intent().putExtra("user_id", account.getId()));
		} catch (ApiException e) {
			PritalioLogUtil.logE(e);
			setResult(RESULT_CANCELED);
		}
		finish();
	}
}
