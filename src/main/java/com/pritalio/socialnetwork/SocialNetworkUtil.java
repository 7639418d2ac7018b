/*
 * Runs share and invite campaigns: it fetches the text, link and image from a backend command,
 * opens the Facebook share dialog or hands the text to Line, then reports completion through
 * another command. share, fbInvite and lineInvite each start a content command whose callback
 * picks doShare, doInvite or doLineInvite by SNWActivityType. The fetch methods store roleId and
 * serverCode for the done reporters, and the Line path also stores its ids for onActivityResult.
 * The host Activity must forward onActivityResult here.
 */
package com.pritalio.socialnetwork;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.pritalio.core.res.EfunResConfiguration;
import com.pritalio.core.task.EfunCommandCallBack;
import com.pritalio.core.task.EfunCommandExecute;
import com.pritalio.core.task.command.abstracts.EfunCommand;
import com.pritalio.core.tools.PritalioLogUtil;
import com.pritalio.socialnetwork.bean.SNWActivityType;
import com.pritalio.socialnetwork.execute.PritalioGetInviteContentCmd;
import com.pritalio.socialnetwork.execute.PritalioGetShareContentCmd;
import com.pritalio.socialnetwork.execute.PritalioShareInviteDoneCmd;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class SocialNetworkUtil {

	private static SocialNetworkUtil instance = null; 
	

	/**
	 * Creates the instance on the first call and returns that same object on every later call.
	 */
	public static SocialNetworkUtil getInstance(){
		if(instance == null){
			instance = new SocialNetworkUtil();
		}	
		return instance;
	}
	
	private SocialNetworkUtil(){
		
	}

	/**
	 * The Line path stores its context here, because Line's completion arrives later through
	 * onActivityResult and only these fields carry the values there.
	 */
	private String userId;
	private String roleId;
	/**
	 * Set by each content fetch and read by every done reporter, so a second fetch before a dialog
	 * finishes changes what the first one reports.
	 */
	private String serverCode;
	private String activityCode;
	private String inviteCode;
	private Activity activity;

	/**
	 * Shared by every ShareDialog below; onActivityResult feeds it every request code except the
	 * Line one.
	 */
	private CallbackManager callbackManager = CallbackManager.Factory.create();

    /**
     * Builds an icon URL from the game code in the resource configuration, on a fixed base host.
     */
    private String genPictureUrl(Context context) {
		return "http://www.publisher.example/"
				+ EfunResConfiguration.getGameCode(context) + "/images/appIcon.png";
	}
	
	/**
	 * 分享內容
	 * @param activity
	 * @param userId
	 * @param roleId
	 * @param serverCode
	 * @param appName
	 * @param activityCode
	 */
	public void share(Activity activity, String userId, String roleId, String serverCode,
                      String appName, String activityCode) {
		// Sends fb_share through the share-content command.
		getShareContext(activity, userId, roleId, serverCode, appName,
                activityCode, SNWActivityType.fb_share);
	}

	/**
	 * 臉書邀請好友
	 * @param activity
	 * @param userId
	 * @param roleId
	 * @param serverCode
	 * @param appName
	 * @param activityCode
	 */
	public void fbInvite(Activity activity, String userId, String roleId, String serverCode,
                         String appName, String activityCode) {
		// Sends fb_invite through the invite-content command.
		getShareInviteContext(activity, userId, roleId, serverCode, appName,
                activityCode, SNWActivityType.fb_invite);
	}

	/**
	 * line邀請好友
	 * @param activity
	 * @param userId
	 * @param roleId
	 * @param serverCode
	 * @param appName
	 * @param activityCode
	 */
	public void lineInvite(Activity activity, String userId, String roleId, String serverCode,
                           String appName, String activityCode) {
		// Line invites use the same invite-content command; its callback then picks doLineInvite.
		getShareInviteContext(activity, userId, roleId, serverCode, appName,
                activityCode, SNWActivityType.line_invite);
	}

	/**
	 * 取得分享與邀請的相關資料
	 * @param activity
	 * @param userId
	 * @param roleId
	 * @param serverCode
	 * @param appName
	 * @param activityCode
	 * @param type
	 */
	public void getShareInviteContext(final Activity activity, final String userId, String roleId,
                                      String serverCode, final String appName, final String activityCode,
                                      final SNWActivityType type) {

		// Stored before the command runs, because the later done report reads these fields rather
		// than parameters.
		this.roleId = roleId;
		this.serverCode = serverCode;

		PritalioLogUtil.logD("line check getShareInviteContext");
		// Builds the command from the caller's data; its response is read in cmdCallBack once the
		// command finishes.
		PritalioGetInviteContentCmd cmd = new PritalioGetInviteContentCmd(activity,
				userId, roleId, serverCode, activityCode, type);
		cmd.setCallback(new EfunCommandCallBack() {
			@Override
			public void cmdCallBack(EfunCommand cmd) {
				PritalioLogUtil.logD("line check cmdCallBack");

				try {
					// Parses the response as JSON; a malformed body throws JSONException, which is
					// only logged, so no dialog opens.
					JSONObject rjo = new JSONObject(cmd.getResponse());

					// A missing code defaults to "0000", which is not "1000", so only a response
					// whose code is exactly "1000" goes on; any other code ends here with no
					// further action.
					String code = rjo.optString("code", "0000");
					if (code.equals("1000")) {
						String content = rjo.optString("content", "");
						String shareUrl = rjo.optString("url", "");
                        // Missing fields become empty strings, and an empty url or imgUrl is still
                        // passed to Uri.parse later.
                        String inviteCode = rjo.optString("inviteCode", "");

						// The branch is chosen by the type passed in, not by anything in the
						// response.
						if (type == SNWActivityType.fb_share) {
							String imgUrl = rjo.optString("imgUrl", "");
							doShare(activity, appName, content, shareUrl, imgUrl, userId,
                                    activityCode, inviteCode);
						} else if (type == SNWActivityType.fb_invite) {
							String imgUrl = rjo.optString("imgUrl", "");
							doInvite(activity, appName, content, shareUrl, imgUrl, userId,
                                    activityCode, inviteCode);
						} else if (type == SNWActivityType.line_invite) {
							PritalioLogUtil.logD("line check type == SNWActivityType.line_invite");
							doLineInvite(activity, content, shareUrl, userId, activityCode, inviteCode);
						}
					}
				} catch (JSONException e) {
					PritalioLogUtil.logE(e);
				}
			}
		});
		PritalioLogUtil.logD("line check before asynExecute");
		// Submits the command; the callback above runs when it completes.
		EfunCommandExecute.getInstance().asynExecute(activity, cmd);
		PritalioLogUtil.logD("line check after asynExecute");
	}

	/**
	 * 取得分享的相關資料
	 * @param activity
	 * @param userId
	 * @param roleId
	 * @param serverCode
	 * @param appName
	 * @param activityCode
	 * @param type
	 */
	public void getShareContext(final Activity activity, final String userId, String roleId,
                                String serverCode, final String appName, final String activityCode,
                                final SNWActivityType type) {
		// Same flow as getShareInviteContext but with the share-content command; the type still
		// decides the path, so a Line type here also ends in doLineInvite.
		this.roleId = roleId;
		this.serverCode = serverCode;
		PritalioGetShareContentCmd cmd = new PritalioGetShareContentCmd(activity,
				userId, roleId, serverCode, activityCode, type);
		cmd.setCallback(new EfunCommandCallBack() {
			@Override
			public void cmdCallBack(EfunCommand cmd) {
				try {
					JSONObject rjo = new JSONObject(cmd.getResponse());

					// As above, only code "1000" continues.
					String code = rjo.optString("code", "0000");
					if (code.equals("1000")) {
						String content = rjo.optString("content", "");
						String shareUrl = rjo.optString("url", "");
                        String inviteCode = rjo.optString("inviteCode", "");

						if (type == SNWActivityType.fb_share) {
							String imgUrl = rjo.optString("imgUrl", "");
							doShare(activity, appName, content, shareUrl, imgUrl, userId,
                                    activityCode, inviteCode);
						} else if (type == SNWActivityType.fb_invite) {
							String imgUrl = rjo.optString("imgUrl", "");
							doInvite(activity, appName, content, shareUrl, imgUrl, userId,
                                    activityCode, inviteCode);
						} else if (type == SNWActivityType.line_invite) {
							doLineInvite(activity, content, shareUrl, userId, activityCode, inviteCode);
						}
					}
				} catch (JSONException e) {
					PritalioLogUtil.logE(e);
				}
			}
		});
		EfunCommandExecute.getInstance().asynExecute(activity, cmd);
	}

	/**
	 * 臉書邀好友 API的執行
	 * @param activity
	 * @param title
	 * @param description
	 * @param url
	 * @param imageUrl
	 * @param userId
	 * @param activityCode
	 * @param inviteCode
	 */
	private void doInvite(final Activity activity, String title, String description,
                          String url, String imageUrl, final String userId,
                          final String activityCode, final String inviteCode) {

		// Builds a new dialog on each call and registers it on the shared CallbackManager; success
		// reports the invite through inviteDone, while cancel and error are only logged.
		ShareDialog shareDialog = new ShareDialog(activity);

		shareDialog.registerCallback(callbackManager,
				new FacebookCallback<Sharer.Result>() {
					@Override
					public void onSuccess(Sharer.Result result) {
						PritalioLogUtil.logD("SocialNetworkUtil invite onSuccess(), result.PostId = " + result.getPostId());
						inviteDone(activity, userId, activityCode, inviteCode);
					}

					@Override
					public void onCancel() {
						PritalioLogUtil.logD("SocialNetworkUtil invite onCancel()");
					}

					@Override
					public void onError(FacebookException error) {
						PritalioLogUtil.logE("SocialNetworkUtil invite onError()");
						PritalioLogUtil.logE(error);
					}
				});

		// When link content cannot be shown, no dialog opens and no report is sent.
		if (ShareDialog.canShow(ShareLinkContent.class)) {
			ShareLinkContent content = new ShareLinkContent.Builder()
					.setContentTitle(title).setContentDescription(description)
					.setContentUrl(Uri.parse(url))
					.setImageUrl(Uri.parse(imageUrl)).build();

			shareDialog.show(content);
		}
	}

	/**
	 * LINE 邀請好友的執行
	 * @param activity
	 * @param content
	 * @param url
	 * @param userId
	 * @param activityCode
	 * @param inviteCode
	 */
	private void doLineInvite(Activity activity, String content, String url,
                              final String userId, final String activityCode, final String inviteCode) {
		PritalioLogUtil.logD("line check doLineInvite");
		// onActivityResult later passes these fields to lineInviteDone, so they are set before the
		// Line activity starts.
		this.activity = activity;
		this.userId = userId;
		this.activityCode = activityCode;
		this.inviteCode = inviteCode;

		try {
			LineUtil lineUtil = new LineUtil();
			PritalioLogUtil.logD("line check new LineUtil()");
			// The message is the content and url joined by one space, for example "Join" and "u1"
			// give "Join u1".
			lineUtil.sendTextHandler(activity, content + " " + url);
			PritalioLogUtil.logD("line check after sendTextHandler");
		} catch (Exception e) {
			// Catches any exception from starting the intent, including an
			// ActivityNotFoundException from the fallback class, and only logs it.
			Log.e("pritalio", e.getMessage(), e);
		}
	}

	/**
	 * 分享API的執行
	 * @param activity
	 * @param title
	 * @param description
	 * @param url
	 * @param imageUrl
	 * @param userId
	 * @param activityCode
	 * @param inviteCode
	 */
	private void doShare(final Activity activity, String title, String description,
                         String url, String imageUrl, final String userId,
                         final String activityCode, final String inviteCode) {

		// Same dialog setup as doInvite, but success reports through shareDone with type fb_share.
		ShareDialog shareDialog = new ShareDialog(activity);

		shareDialog.registerCallback(callbackManager,
				new FacebookCallback<Sharer.Result>() {
					@Override
					public void onSuccess(Sharer.Result result) {
						PritalioLogUtil.logD("SocialNetworkUtil share onSuccess(), result.PostId = "
                                + result.getPostId());
						shareDone(activity, userId, activityCode, inviteCode);
					}

					@Override
					public void onCancel() {
						PritalioLogUtil.logD("SocialNetworkUtil share onCancel()");
					}

					@Override
					public void onError(FacebookException error) {
						PritalioLogUtil.logE("SocialNetworkUtil share onError()");
						PritalioLogUtil.logE(error);
					}
				});

		if (ShareDialog.canShow(ShareLinkContent.class)) {
			ShareLinkContent content = new ShareLinkContent.Builder()
					.setContentTitle(title).setContentDescription(description)
					.setContentUrl(Uri.parse(url))
					.setImageUrl(Uri.parse(imageUrl)).build();

			shareDialog.show(content);
		}
	}

	/**
	 * 透過專案使用看的API，去分享給FB
	 * @param activity
	 * @param title
	 * @param description
	 * @param url
	 * @param imageUrl
	 */
	public void doShare(final Activity activity, String title, String description,
                        String url, String imageUrl) {

		// For callers who supply their own content: there is no backend fetch and no completion
		// report, and each outcome is only logged.
		ShareDialog shareDialog = new ShareDialog(activity);

		shareDialog.registerCallback(callbackManager,
				new FacebookCallback<Sharer.Result>() {
					@Override
					public void onSuccess(Sharer.Result result) {
						PritalioLogUtil.logD("SocialNetworkUtil share onSuccess(), result.PostId = "
                                + result.getPostId());
					}

					@Override
					public void onCancel() {
						PritalioLogUtil.logD("SocialNetworkUtil share onCancel()");
					}

					@Override
					public void onError(FacebookException error) {
						PritalioLogUtil.logE("SocialNetworkUtil share onError()");
						PritalioLogUtil.logE(error);
					}
				});

		if (ShareDialog.canShow(ShareLinkContent.class)) {
			ShareLinkContent content = new ShareLinkContent.Builder()
					.setContentTitle(title).setContentDescription(description)
					.setContentUrl(Uri.parse(url)).setImageUrl(Uri.parse(imageUrl))
					.build();

			shareDialog.show(content);
		}
	}

	/**
	 * 透過專案使用看的API，去分享給FB
	 * @param activity
	 * @param title
	 * @param description
	 * @param url
	 * @param imageUrl
	 * @param listener
	 */
	public void doShare(final Activity activity, String title, String description,
                        String url, String imageUrl, final Listener listener) {

		// The listener gets "0000" on success, "1111" on cancel, and "9999" on an error or when
		// link content cannot be shown.
		ShareDialog shareDialog = new ShareDialog(activity);

		shareDialog.registerCallback(callbackManager,
				new FacebookCallback<Sharer.Result>() {
					@Override
					public void onSuccess(Sharer.Result result) {
						PritalioLogUtil.logD("SocialNetworkUtil share onSuccess(), result.PostId = "
                                + result.getPostId());
						listener.done("0000");
					}

					@Override
					public void onCancel() {
						PritalioLogUtil.logD("SocialNetworkUtil share onCancel()");
						listener.done("1111");
					}

					@Override
					public void onError(FacebookException error) {
						PritalioLogUtil.logE("SocialNetworkUtil share onError()");
						PritalioLogUtil.logE(error);
						listener.done("9999");
					}
				});

		if (ShareDialog.canShow(ShareLinkContent.class)) {
			ShareLinkContent content = new ShareLinkContent.Builder()
					.setContentTitle(title).setContentDescription(description)
					.setContentUrl(Uri.parse(url))
					.setImageUrl(Uri.parse(imageUrl)).build();

			shareDialog.show(content);
		} else {
			listener.done("9999");
		}
	}


	/**
	 * Reports a completed share with the stored roleId and serverCode plus this call's ids; the
	 * command's response is ignored.
	 */
	private void shareDone(final Activity activity, final String userId,
                           final String activityCode, final String inviteCode) {
		PritalioShareInviteDoneCmd cmd = new PritalioShareInviteDoneCmd(activity,
				userId, roleId, serverCode, activityCode, inviteCode, SNWActivityType.fb_share);

		cmd.setCallback(new EfunCommandCallBack() {
			@Override
			public void cmdCallBack(EfunCommand cmd) {
			}
		});
		EfunCommandExecute.getInstance().asynExecute(activity, cmd);
	}

	/**
	 * Reports a completed Facebook invite the same way, with type fb_invite.
	 */
	private void inviteDone(final Activity activity, String userId,
                            String activityCode, String inviteCode) {
		PritalioShareInviteDoneCmd cmd = new PritalioShareInviteDoneCmd(activity,
				userId, roleId, serverCode, activityCode, inviteCode, SNWActivityType.fb_invite);

		cmd.setCallback(new EfunCommandCallBack() {
			@Override
			public void cmdCallBack(EfunCommand cmd) {
			}
		});
		EfunCommandExecute.getInstance().asynExecute(activity, cmd);
	}

	/**
	 * The Line variant, called only from onActivityResult with the fields stored by doLineInvite.
	 */
	private void lineInviteDone(Activity activity, String userId,
                                String activityCode, String inviteCode) {
		PritalioShareInviteDoneCmd cmd = new PritalioShareInviteDoneCmd(activity,
				userId, roleId, serverCode, activityCode, inviteCode,
				SNWActivityType.line_invite);

		cmd.setCallback(new EfunCommandCallBack() {
			@Override
			public void cmdCallBack(EfunCommand cmd) {

			}
		});
		EfunCommandExecute.getInstance().asynExecute(activity, cmd);
	}

	/**
	 * Listener
	 *
	 */
	public interface Listener {
		void done(String result);
	}

	/**
	 * The Line request code is handled here, and every other code goes to the Facebook
	 * CallbackManager.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		PritalioLogUtil.logD("SocialNetworkUtil onActivityResult(" + requestCode + ", " + resultCode + ")");
		// Compares against LineUtil.IntenReqCode (123); any other activity result that uses the
		// same code is also treated as a Line return.
		if (requestCode == LineUtil.IntenReqCode) {
			PritalioLogUtil.logD("SocialNetworkUtil onActivityResult(data = " + data + ")");
			// Line invite is reported as done regardless of resultCode
			lineInviteDone(activity, userId, activityCode, inviteCode);
		} else {
			// Without this call, the ShareDialog callbacks above never fire.
			callbackManager.onActivityResult(requestCode, resultCode, data);
		}

	}
}
