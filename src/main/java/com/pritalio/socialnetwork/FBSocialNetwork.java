/*
 * Wraps the Facebook SDK in one app-wide instance: it logs in with read permissions, shares a
 * photo through the share dialog, and fetches the current user's profile-picture URL. init must
 * run first, because it stores the Activity the login flow uses and initializes the SDK. Login and
 * share results arrive through one shared CallbackManager, so the host Activity must forward
 * onActivityResult here, or no callback fires. GetMyPicture first runs loginForRead, then sends an
 * asynchronous Graph request from the login callback and hands the result to the caller's
 * listener.
 */
package com.pritalio.socialnetwork;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.Toast;

import com.pritalio.core.tools.PritalioLogUtil;
import com.pritalio.core.tools.EfunResourceUtil;
import com.pritalio.http.BasicNameValuePair;
import com.pritalio.http.NameValuePair;
import com.pritalio.http.Rest;
import com.pritalio.http.RestGetJson;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.Sharer;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class FBSocialNetwork {
    private static FBSocialNetwork instance = null;

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static FBSocialNetwork getInstance() {
        if (instance == null) {
            instance = new FBSocialNetwork();
        }
        return instance;
    }

    private FBSocialNetwork() {
    }

    private Activity activity;
    /**
     * Created once per instance and shared by the login and share callbacks; onActivityResult
     * feeds it the results returned from the SDK's activities.
     */
    private CallbackManager callbackManager = CallbackManager.Factory.create();
    /**
     * Set by each successful read login, so it always holds the token from the latest login.
     */
    private AccessToken accessTokenForRead;

    public void init(Activity activity) {
        this.activity = activity;

        // Initializes the SDK with the application context; this must happen before the
        // LoginManager or ShareDialog calls below are used.
        FacebookSdk.sdkInitialize(activity.getApplicationContext());
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Must be called from the host Activity's onActivityResult; without it the
        // FacebookCallback objects registered below never receive a result.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    private void loginForRead(final InnerListener listener) {
        // Logs out first, so every call shows the login flow again and yields a fresh token
        // instead of reusing an earlier session.
        LoginManager.getInstance().logOut();

        // Registers on the shared CallbackManager; each call replaces the LoginManager callback,
        // so only the listener from the latest loginForRead is notified.
        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult result) {
                        // Stores the token before notifying, so accessTokenForRead is already
                        // current when the listener runs.
                        accessTokenForRead = result.getAccessToken();
                        listener.loginDone(accessTokenForRead);
                    }

                    @Override
                    public void onCancel() {
                        PritalioLogUtil.logD("FB login CANCEL");
                        // Cancel and error take the same path: both end in InnerListener.fail.
                        loginFail(listener);
                    }

                    @Override
                    public void onError(FacebookException e) {
                        PritalioLogUtil.logE(e);
                        loginFail(listener);
                    }
                });

        // Requests two read permissions, the public profile and the friend list.
        List<String> permissionNeeds = new ArrayList<String>();
        permissionNeeds.add("public_profile");
        permissionNeeds.add("user_friends");

        // Starts the login on the Activity saved by init; calling this before init leaves activity
        // null.
        LoginManager.getInstance().logInWithReadPermissions(activity, permissionNeeds);
    }

    private void loginFail(InnerListener listener) {
        listener.fail();
    }

    /**
     * Shares one bitmap and reports through listener: "0000" on success, and "9999" on an error,
     * when the dialog cannot show, or when show throws; a cancel is only logged.
     */
    public void sharePhoto(final Activity activity, Bitmap image, final Listener listener) {
        PritalioLogUtil.logD("sharePhoto, image = " + image);

        // The dialog is built on the caller's Activity, but its result still arrives through the
        // shared CallbackManager.
        ShareDialog shareDialog = new ShareDialog(activity);

        shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                PritalioLogUtil.logD("SocialNetworkUtil share onSuccess(), result.PostId = "
                        + result.getPostId());
                listener.done("0000");

                // The toast text is looked up by resource name at run time.
                Toast.makeText(activity,
                        EfunResourceUtil.findStringByName(activity, "shared_success"),
                        Toast.LENGTH_SHORT)
                        .show();
            }

            @Override
            public void onCancel() {
                PritalioLogUtil.logD("SocialNetworkUtil share onCancel()");
            }

            @Override
            public void onError(FacebookException error) {
                PritalioLogUtil.logE("SocialNetworkUtil share onError()");
                PritalioLogUtil.logE(error);
                listener.done("9999");
            }
        });

        // When photo content cannot be shown, the listener gets "9999" at once and no dialog
        // opens.
        if (ShareDialog.canShow(SharePhotoContent.class)) {
            PritalioLogUtil.logD("sharePhoto, can show");
            SharePhoto photo = new SharePhoto.Builder()
                    .setBitmap(image)
                    .build();
            SharePhotoContent content = new SharePhotoContent.Builder()
                    .addPhoto(photo)
                    .build();
            // Any Throwable from show is caught and reported as "9999", so the caller always hears
            // back in this branch.
            try {
                shareDialog.show(content);
            } catch (Throwable t) {
                PritalioLogUtil.logE(t);
                listener.done("9999");
            }
        } else {
            PritalioLogUtil.logD("sharePhoto, can NOT show");
            listener.done("9999");
        }
    }

    /**
     * Values for the "type" request parameter of the picture requests below.
     */
    public enum PictureType {
        small(1),
        normal(2),
        album(3),
        large(4),
        square(5);

        private String valueString;

        /**
         * Maps the constructor number to a string; each constant uses a number from 1 to 5 that
         * matches one case, so valueString equals the constant's name, for example large(4) gives
         * "large".
         */
        private PictureType(int val) {
            switch (val) {
                case 1:
                    valueString = "small";
                    break;

                case 2:
                    valueString = "normal";
                    break;

                case 3:
                    valueString = "album";
                    break;

                case 4:
                    valueString = "large";
                    break;

                case 5:
                    valueString = "square";
                    break;
            }
        }

        public String getValueString() {
            return valueString;
        }
    }

    /**
     * Logs in, then requests /me/picture with the chosen type; the URL handed to listener comes
     * from the HTTP connection that served the response, not from the response body.
     */
    public void GetMyPicture(final GetMyPictureListener listener, final PictureType pictureType) {
        loginForRead(new InnerListener() {
            @Override
            public void loginDone(AccessToken accessToken) {
                Bundle params = new Bundle();
                params.putString("type", pictureType.getValueString());

                GraphRequest request = new GraphRequest(
                        accessToken,
                        "/me/picture",
                        params,
                        com.facebook.HttpMethod.GET,
                        new GraphRequest.Callback() {
                            @Override
                            public void onCompleted(GraphResponse response) {
                                String url = response.getConnection().getURL().toString();
                                PritalioLogUtil.logD("GetMyPicture, url = " + url);
                                listener.got(url);
                            }
                        });
                // Runs the Graph request asynchronously; got is called from its completion
                // callback.
                request.executeAsync();
            }

            @Override
            public void loginDone() {
            }

            @Override
            public void fail() {
            }
        });
    }

    /**
     * Connects loginForRead to its callers: the token overload carries a successful login, and
     * fail covers both cancel and error.
     */
    private interface InnerListener {
        void loginDone(AccessToken accessToken);

        void loginDone();

        void fail();
    }

    /**
     * Uses the same login step as GetMyPicture, but sends the picture request through the
     * project's own REST helper, built from the logged-in user's id.
     */
    public void GetMyPictureByHTTP(final GetMyPictureListener listener,
            final PictureType pictureType) {
        loginForRead(new InnerListener() {
            @Override
            public void loginDone(AccessToken accessToken) {
                new FBAPIGetMayPicture(activity, accessToken.getUserId(),
                        pictureType.getValueString()).asyncExecute(
                        new RestGetJson.Listener() {
                            @Override
                            public void done(JSONObject response) {

                            }
                        });
            }

            @Override
            public void loginDone() {
            }

            @Override
            public void fail() {
            }
        });
    }

    /**
     * A GET request for a user's picture: the user id goes into the path and the size goes into
     * the "type" query parameter.
     */
    private class FBAPIGetMayPicture extends RestGetJson {
        public FBAPIGetMayPicture(Context context, String userId, String pictureType) {
            super();

            setHttpMethod(Rest.HttpMethod.GET);
            setUrl("http://graph.facebook.com/" + userId + "/picture");

            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("type", pictureType));
            setParams(params);
        }
    }

    public interface GetMyPictureListener {
        void got(String urlString);
    }

    public interface Listener {
        void done(String result);
    }

    /**
     * Holds a friend's name, id and image URL as plain public fields.
     */
    public static class Friend {
        public String name;
        public String id;
        public String imgUrl;
    }

    public interface EnableFacebookListener {
        void enable();

        void disable();
    }

    private EnableFacebookListener enableFacebookListener;
    private EnableFacebookListener enableFacebookListenerForUI;
}
