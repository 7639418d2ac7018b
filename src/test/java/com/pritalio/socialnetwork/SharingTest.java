/*
 * Exercises sharing, inviting and photo sharing through PritalioPlatform, SocialNetworkUtil,
 * FBSocialNetwork and LineUtil from a started MainActivity. Callback codes collect in done, and
 * posted shares are counted per user in server.shares. answerFacebook takes the next activity the
 * game started for result and answers it. tearDown clears the Facebook access token, stops
 * ApiServer and nulls GWalletConsumeRetry's instance field.
 */
package com.pritalio.socialnetwork;

import static com.pritalio.CmdAwait.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;

import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.FacebookSdk;
import com.google.firebase.FirebaseApp;
import com.pritalio.st.MainActivity;
import com.pritalio.stub.ApiServer;
import com.pritalio.stub.SignInResults;
import com.pritalio.tc.entrance.PritalioPlatform;
import com.pritalio.tc.google.consumeretry.GWalletConsumeRetry;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

// sharing and inviting from the game's activity; the game hands its activity results to SocialNetworkUtil /
// FBSocialNetwork (MainActivity hands on only PritalioPlatform's), Facebook's dialogs answer through SignInResults
@RunWith(RobolectricTestRunner.class)
public class SharingTest {

	private ApiServer server;
	private MainActivity game;
	/**
	 * Holds the codes given to share callbacks in call order: here "0000" for posted, "1111" for
	 * cancelled and "9999" for a photo share with no Facebook login.
	 */
	private final List<String> done = new ArrayList<>();

	@Before
	public void setUp() {
		server = ApiServer.start();
		Application app = RuntimeEnvironment.getApplication();
		FacebookSdk.sdkInitialize(app);
		shadowOf(app).grantPermissions(Manifest.permission.INTERNET); // granted at install, as the manifest asks
		// FirebaseApp instances left from earlier tests are cleared before MainActivity is built.
		FirebaseApp.clearInstancesForTest();
		game = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	@After
	public void tearDown() throws Exception {
		// The token set by sharePhotoNeedsAFacebookLogin is cleared so later tests start with no
		// Facebook login.
		AccessToken.setCurrentAccessToken(null);
		ApiServer.stop();
		// the game's start made the consume retry (with the game's products): not left to the next tests
		Field retry = GWalletConsumeRetry.class.getDeclaredField("instance");
		retry.setAccessible(true);
		// The target argument is null because the field is static.
		retry.set(null, null);
	}

	// the Facebook dialog the SDK opened for result, answered posted (postId) or cancelled (null); returns what it was given
	private String answerFacebook(String postId, boolean photo) throws Exception {
		await(() -> shadowOf(game).peekNextStartedActivityForResult() != null);
		ShadowActivity.IntentForResult dialog = shadowOf(game).getNextStartedActivityForResult();
		Intent result = SignInResults.facebookShare(dialog.intent, postId);
		// A null postId answers RESULT_CANCELED, and any other postId answers RESULT_OK.
		int code = postId == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK;
		// The result goes to whichever object opened the dialog: FBSocialNetwork for photos,
		// SocialNetworkUtil otherwise.
		if (photo)
			FBSocialNetwork.getInstance().onActivityResult(dialog.requestCode, code, result);
		else
			SocialNetworkUtil.getInstance().onActivityResult(dialog.requestCode, code, result);
		// The returned extras text lets a test look for the content the dialog was shown.
		return String.valueOf(dialog.intent.getExtras());
	}

	@Test
	public void fbShareReportsPostedOrCancelled() throws Exception {
		PritalioPlatform.getInstance().fbShare(game, "Pritalio", "Come and play", ApiServer.BASE + "page/game",
				ApiServer.BASE + "page/icon", done::add);
		answerFacebook("post_1", false);
		PritalioPlatform.getInstance().fbShare(game, "Pritalio", "Come and play", ApiServer.BASE + "page/game",
				ApiServer.BASE + "page/icon", done::add);
		answerFacebook(null, false);
		// The posted share reports "0000" and the cancelled one reports "1111".
		assertEquals(List.of("0000", "1111"), done);
	}

	@Test
	public void shareAndFbInviteShowTheServersContentAndReportOncePosted() throws Exception {
		SocialNetworkUtil.getInstance().share(game, "30001", "r1", "s1", "Pritalio", "fbshare2026");
		// Even a cancelled share is shown the invite url carrying the user's code from the server.
		String shown = answerFacebook(null, false);
		assertTrue(shown, shown.contains(ApiServer.BASE + "page/invite?code=" + server.userCodes.get("30001")));
		SocialNetworkUtil.getInstance().share(game, "30001", "r1", "s1", "Pritalio", "fbshare2026");
		answerFacebook("post_2", false);
		// Only the posted share is counted on the server.
		await(() -> server.shares.containsKey("30001"));
		SocialNetworkUtil.getInstance().fbInvite(game, "30001", "r1", "s1", "Pritalio", "invite2026");
		answerFacebook("post_3", false);
		await(() -> server.shares.get("30001") == 2);
		// The pause gives a late extra report time to arrive, so the count staying at 2 shows each
		// posted share or invite counted once and the cancelled share not at all.
		Thread.sleep(200);
		assertEquals(2, (int) server.shares.get("30001"));
	}

	@Test
	public void lineImageShareFailsWhenTheMediaStoreKeepsNoImage() {
		// this device's media store takes no image
		assertEquals(LineUtil.REQUEST_FAIL, LineUtil.shareImage(game, Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)));
		// The failed share starts no activity.
		assertNull(shadowOf(game).getNextStartedActivity());
	}

	@Test
	public void lineInviteSendsTheContentToLineOrSaysItIsMissing() throws Exception {
		SocialNetworkUtil.getInstance().lineInvite(game, "30002", "r1", "s1", "Pritalio", "invite2026");
		await(() -> ShadowToast.getTextOfLatestToast() != null);
		// With no LINE package installed, the invite ends in this toast rather than an intent.
		assertEquals("LINE is not installed", ShadowToast.getTextOfLatestToast());

		PackageInfo line = new PackageInfo();
		line.packageName = "jp.naver.line.android";
		// Installing a package under LINE's package name is enough for the next invite to send
		// ACTION_SEND to it, with the user's server code in the text.
		shadowOf(game.getPackageManager()).installPackage(line);
		SocialNetworkUtil.getInstance().lineInvite(game, "30002", "r1", "s1", "Pritalio", "invite2026");
		await(() -> shadowOf(game).peekNextStartedActivityForResult() != null);
		ShadowActivity.IntentForResult send = shadowOf(game).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_SEND, send.intent.getAction());
		assertEquals("jp.naver.line.android", send.intent.getComponent().getPackageName());
		String text = send.intent.getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(text, text.contains(server.userCodes.get("30002")));
		// RESULT_OK with null data is enough for the invite to be counted once.
		SocialNetworkUtil.getInstance().onActivityResult(send.requestCode, Activity.RESULT_OK, null);
		await(() -> server.shares.containsKey("30002"));
		assertEquals(1, (int) server.shares.get("30002"));
	}

	@Test
	public void sharePhotoNeedsAFacebookLogin() throws Exception {
		Bitmap shot = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		FBSocialNetwork.getInstance().sharePhoto(game, shot, done::add);
		// With no current access token the callback gets "9999" at once and no dialog opens.
		assertEquals(List.of("9999"), done);
		assertNull(shadowOf(game).getNextStartedActivityForResult());

		// A current token with public_profile lets sharePhoto open the dialog, and the posted
		// answer reports "0000" and toasts "Shared".
		AccessToken.setCurrentAccessToken(new AccessToken("token-1", FacebookSdk.getApplicationId(), "fb1",
				Collections.singleton("public_profile"), null, null, AccessTokenSource.WEB_VIEW, null, null, null));
		FBSocialNetwork.getInstance().sharePhoto(game, shot, done::add);
		answerFacebook("post_4", true);
		assertEquals(List.of("9999", "0000"), done);
		assertEquals("Shared", ShadowToast.getTextOfLatestToast());
	}
}
