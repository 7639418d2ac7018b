/*
 * Turns numbered UI requests into account operations. sdkRequest reads the request type and its
 * string array, fills two ad-attribution values from local storage, and dispatches to a private
 * helper for login, registration, password change or recovery, or account binding. Each helper
 * builds a command object, sets a progress message and a callback, and hands the command to the
 * shared executor to run asynchronously against the Activity. Each callback parses the response
 * into LoginParameters. On a success code it stores account data locally, tells the login listener
 * or calls sdkNotifyChange, and otherwise shows the server message in a toast. Successful logins
 * and registration also ask the wallet consume-retry singleton to retry if one exists.
 */
package com.pritalio.tc.dao;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.pritalio.core.db.EfunDatabase;
import com.pritalio.core.res.EfunResConfiguration;
import com.pritalio.core.task.EfunCommandCallBack;
import com.pritalio.core.task.EfunCommandExecute;
import com.pritalio.core.task.command.abstracts.EfunCommand;
import com.pritalio.core.tools.PritalioLogUtil;
import com.pritalio.core.tools.EfunResourceUtil;
import com.pritalio.payfinish.LoggingEventTracker;
import com.pritalio.platform.login.comm.bean.LoginParameters;
import com.pritalio.platform.login.comm.execute.PritalioUserLoginCmd;
import com.pritalio.platform.login.comm.execute.EfunBindCmd;
import com.pritalio.platform.login.comm.execute.EfunChangePasswordCmd;
import com.pritalio.platform.login.comm.execute.EfunForgetPasswordCmd;
import com.pritalio.platform.login.comm.execute.EfunThirdPlatLoginOrRegCmd;
import com.pritalio.platform.login.comm.execute.EfunThirdPlatLoginOrRegCmd2;
import com.pritalio.platform.login.comm.execute.EfunUserRegisterCmd;
import com.pritalio.tc.control.SdkManager;
import com.pritalio.tc.google.consumeretry.GWalletConsumeRetry;
import com.pritalio.tc.ui.PageContainer;
import com.pritalio.tc.ui.fragment.FreeAccountForceBindFragment;
import com.pritalio.tc.util.EfunHelper;
import com.pritalio.tc.util.FreeAccountHandler;

public class SdkListener extends SdkManager {
    /**
     * Advertiser and partner values are cached per instance. sdkRequest reloads each from
     * PritaLio.db only while it is null or empty, so an empty stored value is looked up again on
     * every request.
     */
    private String advertisersName;
    private String partnerName;

    /**
     * Each case reads fixed positions of the content array, so callers must supply enough entries.
     * Account login needs two, reset needs three, register and mac binding need four, and facebook
     * or google binding need five, with index 4 holding the third-party id. A shorter array throws
     * ArrayIndexOutOfBoundsException. Unknown types match no case and do nothing.
     */
    @Override
    public void sdkRequest(Context context, Request info) {
        // These are loaded before dispatch because every login, register and bind helper passes
        // both values on to its command.
        if (TextUtils.isEmpty(this.advertisersName)) {
            this.advertisersName = EfunDatabase.getSimpleString(context, "PritaLio.db", "ADS_ADVERTISERS_NAME");
        }
        if (TextUtils.isEmpty(this.partnerName)) {
            this.partnerName = EfunDatabase.getSimpleString(context, "PritaLio.db", "ADS_PARTNER_NAME");
        }

        String[] contents = info.getContentValues();
        int type = info.getRequestType();
        switch (type) {
            case 10: // back
                back();
                break;
            case 2: // mac login
                loginWithMac(context);
                break;
            case 3: // facebook login
                loginWithFacebook(context, contents[0]);
                break;
            case 13: // google login
                loginWithGoogle(context, contents[0]);
                break;
            case 1: // pritalio account login
                loginWithPritalio(context, contents[0], contents[1]);
                break;
            case 5: // register
                register(context, contents[0], contents[1], contents[2], contents[3]);
                break;
            case 6: // reset password
                resetPassword(context, contents[0], contents[1], contents[2]);
                break;
            case 7: // retrieve password
                retrievePassword(context, contents[0], contents[1]);
                break;
            case 8: // forced binding of the mac account
                // The mac binding takes its third-party id from the locally stored free account
                // instead of the request array, so contents[4] is not read in this case.
                bindAccount(context, "mac", FreeAccountHandler.getFreeAccount(context),
                        contents[0], contents[1], contents[2], contents[3]);
                break;
            case 9: // forced binding of the facebook account
                bindAccount(context, "fb", contents[4], contents[0], contents[1], contents[2], contents[3]);
                break;
            case 14: // forced binding of the google account
                bindAccount(context, "google", contents[4], contents[0], contents[1], contents[2], contents[3]);
                break;
        }
    }

    /**
     * Google login shares the generic third-party path with platform tag google and system tag
     * android. It gets the same success codes and new-user tracking as mac login, but the mac
     * login counter is only written for mac.
     */
    private void loginWithGoogle(Context context, String google_id) {
        efunThirdPlatformLoginOrReg(context, google_id, this.advertisersName, this.partnerName,
                "android", "google");

    }


    /**
     * Reports a cancel with no server call. sdkNotifyChange runs first, then the listener receives
     * a parameters object carrying only code 1101. A listener exception is logged and swallowed,
     * so going back does not throw.
     */
    private void back() {
        LoginParameters loginParameters = new LoginParameters();
        loginParameters.setCode("1101");
        sdkNotifyChange();
        try {
            getPritalioLoginListener().onFinishLoginProcess(loginParameters);
        } catch (Exception exception) {
            PritalioLogUtil.logE(exception);
        }
    }


    private void loginWithPritalio(Context context, String user_name, String passwrod) {
        pritalioLogin(context, user_name, passwrod, this.advertisersName, this.partnerName);
    }

    /**
     * The stored free-account id is sent as the identity, and the same id is saved as the user
     * name on success.
     */
    private void loginWithMac(Context context) {
        efunThirdPlatformLoginOrReg(
                context, FreeAccountHandler.getFreeAccount(context),
                advertisersName, this.partnerName, "android", "mac");
    }

    /**
     * Facebook login uses the second command variant, which also sends the business ids stored in
     * Efun.db.
     */
    private void loginWithFacebook(Context context, String fb_id) {
        efunFbLoginOrReg(
                context, fb_id, advertisersName,
                this.partnerName, "android", "fb");
    }

    private void register(Context context, String user_name, String nick_name, String password, String email) {
        efunRegister(context, user_name, password, email,
                advertisersName, this.partnerName, "android");
    }

    private void resetPassword(Context context, String user_name, String old_password, String new_password) {
        efunResetPassword(context, user_name, old_password, new_password);
    }

    private void retrievePassword(Context context, String user_name, String email) {
        efunRetrievePassword(context, user_name, email);

    }

    /**
     * bindType (mac, fb or google) is sent as the bind code, and thirdId is the id being bound.
     * Both it and the new account credentials go in one command.
     */
    private void bindAccount(final Context context, String bindType, String thirdId, final String user_name, final String password, String nick_name, String email) {
        efunBindMacOrAccount(context, thirdId, user_name,
                password, email,
                bindType, this.advertisersName, this.partnerName);
    }

    /**
     * On code 1000 the new user name and password are saved locally and sdkNotifyChange fires, but
     * the login listener is not called, so binding does not finish a login. The server message is
     * toasted for every parsed response, success or not.
     */
    private void efunBindMacOrAccount(final Context mContext, final String macAddress,
                                      final String userName, final String password, String email,
                                      String bindCode, String advertisersId, String partnerName) {
        EfunBindCmd mCmd = new EfunBindCmd(mContext, macAddress,
                userName, password, email, bindCode, "android", advertisersId, partnerName);
        // Every command here carries the same progress_msg text, looked up by resource name at
        // runtime.
        mCmd.setCommandMsg(mContext.getString(EfunResourceUtil.findStringIdByName(mContext, "progress_msg")));
        mCmd.setCallback(new EfunCommandCallBack() {
            public void cmdCallBack(EfunCommand cmd) {
                String responseStr = "";
                try {
                    responseStr = cmd.getResponse();
                    LoginParameters lp = EfunHelper.StrToLoginParameters(responseStr);
                    // This check does not test for a null code. A null code goes on to the equals
                    // test, which fails, and then to the toast.
                    if (lp == null || "".equals(lp.getCode())) {
                        showToastSysError(mContext);
                        return;
                    }

                    String loginCode = lp.getCode();
                    String message = lp.getMessage();

                    if ("1000".equals(loginCode)) {
                        EfunHelper.saveAccountInfo(mContext, userName, password);
                        sdkNotifyChange();
                    }

                    Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // The cast requires mContext to be an Activity; any other Context throws
        // ClassCastException before the command runs.
        EfunCommandExecute.getInstance().asynExecute((Activity) mContext, mCmd);
    }


    /**
     * On code 1000 the locally stored password is replaced by newPassword, so the saved
     * credentials match the changed account.
     */
    private void efunResetPassword(final Context mContext, final String userName,
                                   String oldPassword, final String newPassword) {
        EfunChangePasswordCmd mCmd = new EfunChangePasswordCmd(mContext, userName, oldPassword, newPassword);
        mCmd.setCommandMsg(mContext.getString(EfunResourceUtil.findStringIdByName(mContext, "progress_msg")));
        mCmd.setCallback(new EfunCommandCallBack() {
            @Override
            public void cmdCallBack(EfunCommand cmd) {
                String responseStr = "";
                try {
                    responseStr = cmd.getResponse();
                    LoginParameters lp = EfunHelper.StrToLoginParameters(responseStr);
                    if (lp == null || "".equals(lp.getCode())) {
                        showToastSysError(mContext);
                        return;
                    }

                    String loginCode = lp.getCode();
                    String message = lp.getMessage();

                    if ("1000".equals(loginCode)) {
                        EfunHelper.saveAccountInfo(mContext, userName, newPassword);
                        sdkNotifyChange();
                    }

                    Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        EfunCommandExecute.getInstance().asynExecute((Activity) mContext, mCmd);
    }


    /**
     * On success, account login stores credentials and writes IS_LOGIN_FROM_8888PLAY as true in
     * Efun.db; the third-party paths write false. Codes 1001 and 1004 share a fixed
     * wrong-account-or-password message instead of the server text, and other codes show the
     * server message.
     */
    private void pritalioLogin(final Context mContext, final String userName,
                             final String password, String advertisersId, String partnerName) {

        PritalioUserLoginCmd mCmd = new PritalioUserLoginCmd(mContext, userName,
                password, advertisersId, partnerName);
        mCmd.setCommandMsg(mContext.getString(EfunResourceUtil.findStringIdByName(mContext, "progress_msg")));
        mCmd.setCallback(new EfunCommandCallBack() {
            public void cmdCallBack(EfunCommand cmd) {
                String responseStr = "";
                try {
                    responseStr = cmd.getResponse();
                    LoginParameters lp = EfunHelper.StrToLoginParameters(responseStr);
                    if (lp == null || lp.getCode() == null || "".equals(lp.getCode())) {
                        showToastSysError(mContext);
                        return;
                    }

                    String loginCode = lp.getCode();
                    String message = lp.getMessage();

                    if ("1000".equals(loginCode)) {
                        // Registration tracking fires only when the server flags the account as
                        // new (isNew equals 1), and sends the user id and the game code.
                        if (lp.getIsNew() == 1) {
                            LoggingEventTracker.getInstance().trackRegisterEvent(lp.getUserId(), EfunResConfiguration.getGameCode(mContext));
                        }
                        EfunHelper.saveAccountInfo(mContext, userName, password);
                        // The listener runs before saveUserName and the flag write. If it throws,
                        // those steps, sdkNotifyChange and the wallet retry are all skipped, and
                        // the exception is only printed.
                        getPritalioLoginListener().onFinishLoginProcess(lp);
                        EfunHelper.saveUserName(mContext, userName);
                        EfunDatabase.saveSimpleInfo(mContext, "Efun.db",
                                "IS_LOGIN_FROM_8888PLAY", true);
                        sdkNotifyChange();
                        // getInstance can return null here, so the retry runs only after some
                        // other code has created the instance.
                        if (GWalletConsumeRetry.getInstance() != null) {
                            GWalletConsumeRetry.getInstance().retry();
                        }
                    } else if ("1001".equals(loginCode) || "1004".equals(loginCode)) {

                        Toast.makeText(mContext, EfunResourceUtil.findStringByName(mContext, "account_or_passed_error"),
                                Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        EfunCommandExecute.getInstance().asynExecute((Activity) mContext, mCmd);
    }

    /**
     * 第三方平台登陆或注册
     */
    private void efunThirdPlatformLoginOrReg(final Context mContext, final String macAddress,
                                             String advertisersId, String partnerName, String systemVersion, final String thirdPlatform) {
        // macAddress carries whatever id the caller passes, either the free-account id or a Google
        // id, and that id is saved as the user name on success.
        EfunThirdPlatLoginOrRegCmd mTPLoginOrReg = new EfunThirdPlatLoginOrRegCmd(
                mContext, macAddress, advertisersId, partnerName, systemVersion, thirdPlatform);

        mTPLoginOrReg.setCommandMsg(mContext.getString(EfunResourceUtil.findStringIdByName(mContext, "progress_msg")));
        mTPLoginOrReg.setCallback(new EfunCommandCallBack() {
            public void cmdCallBack(EfunCommand cmd) {
                String responseStr = "";
                try {
                    responseStr = cmd.getResponse();
                    LoginParameters lp = EfunHelper.StrToLoginParameters(responseStr);
                    if (lp == null || lp.getCode() == null || "".equals(lp.getCode())) {
                        showToastSysError(mContext);
                        return;
                    }

                    String loginCode = lp.getCode();
                    String message = lp.getMessage();

                    // Codes 1000 and 1006 both take the success path on this route.
                    if ("1000".equals(loginCode) || "1006".equals(loginCode)) {
                        if (lp.getIsNew() == 1) {
                            LoggingEventTracker.getInstance().trackRegisterEvent(lp.getUserId(), EfunResConfiguration.getGameCode(mContext));
                        }
                        EfunHelper.saveUserName(mContext, macAddress);
                        // The counter is read before the platform check. It is therefore read for
                        // Google too, but only written back for mac.
                        int mac_login_count = EfunDatabase.getSimpleInteger(mContext,
                                "Efun.db",
                                "MAC_LOGIN_COUNT");
                        // The count is tested before the increment. A stored 2 or 3 is saved one
                        // higher and shows the account-safety reminder. A stored 4 is saved as 5,
                        // opens the forced-bind page and returns, so the listener, sdkNotifyChange
                        // and the wallet retry are skipped and the login does not finish. Stored
                        // values of 0 or 1 show nothing.
                        if (thirdPlatform.equals("mac")) {
                            EfunDatabase.saveSimpleInteger(mContext,
                                    "Efun.db",
                                    "MAC_LOGIN_COUNT",
                                    mac_login_count + 1);
                            if (mac_login_count > 3) {
                                // The context must also be a PageContainer, the host that can add
                                // fragments; the bind fragment is added under the tag BIND.
                                PageContainer pc = (PageContainer) mContext;
                                pc.addFragment(new FreeAccountForceBindFragment(), "BIND");
                                Toast.makeText(mContext,
                                        EfunResourceUtil.findStringByName(mContext, "over_mac_count_and_goto_bind_page"),
                                        Toast.LENGTH_SHORT).show();
                                return;
                            } else if (mac_login_count > 1) {
                                Toast.makeText(mContext, EfunResourceUtil.findStringByName(mContext, "remind_account_safe"), Toast.LENGTH_SHORT).show();
                            }
                        }
                        EfunDatabase.saveSimpleInfo(mContext, "Efun.db",
                                "IS_LOGIN_FROM_8888PLAY", false);
                        getPritalioLoginListener().onFinishLoginProcess(lp);
                        sdkNotifyChange();
                        if (GWalletConsumeRetry.getInstance() != null) {
                            GWalletConsumeRetry.getInstance().retry();
                        }
                    } else {
                        Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Besides printing the stack trace, this path logs the exception message under
                    // the tag error.
                    Log.e("error", " " + e.getMessage() + "");
                }
            }
        });

        EfunCommandExecute.getInstance().asynExecute((Activity) mContext, mTPLoginOrReg);
    }

    /**
     * this function invoke the fbLogin Interface
     */
    private void efunFbLoginOrReg(final Context mContext, final String macAddress,
                                  String advertisersId, String partnerName, String systemVersion, final String thirdPlatform) {
        // The stored business ids are logged and then passed unchanged to the second command
        // variant.
        String businessIds = EfunDatabase.getSimpleString(mContext,
                "Efun.db",
                "EFUN_APP_BUSINESS_IDS");
        Log.d("Pritalio", "BUSINESS_IDS: " + businessIds);
        EfunThirdPlatLoginOrRegCmd2 mTPLoginOrReg =
                new EfunThirdPlatLoginOrRegCmd2
                        (mContext, macAddress, advertisersId, partnerName, systemVersion,
                                thirdPlatform, businessIds);
        mTPLoginOrReg.setCommandMsg(mContext.getString(EfunResourceUtil.findStringIdByName(mContext, "progress_msg")));
        mTPLoginOrReg.setCallback(new EfunCommandCallBack() {
            public void cmdCallBack(EfunCommand cmd) {
                String responseStr = "";
                try {
                    responseStr = cmd.getResponse();
                    LoginParameters lp = EfunHelper.StrToLoginParameters(responseStr);
                    if (lp == null || lp.getCode() == null || "".equals(lp.getCode())) {
                        showToastSysError(mContext);
                        return;
                    }

                    String loginCode = lp.getCode();
                    String message = lp.getMessage();

                    if ("1000".equals(loginCode) || "1006".equals(loginCode)) {
                        EfunHelper.saveUserName(mContext, macAddress);
                        EfunDatabase.saveSimpleInfo(mContext, "Efun.db",
                                "IS_LOGIN_FROM_8888PLAY", false);
                        // Here the listener runs before registration tracking, the reverse of the
                        // generic third-party path, so a listener exception also skips the
                        // tracking.
                        getPritalioLoginListener().onFinishLoginProcess(lp);
                        if (lp.getIsNew() == 1) {
                            LoggingEventTracker.getInstance().trackRegisterEvent(lp.getUserId(), EfunResConfiguration.getGameCode(mContext));
                        }
                        sdkNotifyChange();
                        if (GWalletConsumeRetry.getInstance() != null) {
                            GWalletConsumeRetry.getInstance().retry();
                        }
                    } else {
                        Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        EfunCommandExecute.getInstance().asynExecute((Activity) mContext, mTPLoginOrReg);
    }


    /**
     * Recovery sends the user name and email. On code 1000 the stored password for that user is
     * overwritten with an empty string, clearing the saved password.
     */
    private void efunRetrievePassword(final Context mContext, final String userName, String email) {
        EfunForgetPasswordCmd mCmd = new EfunForgetPasswordCmd(mContext, userName, email);
        mCmd.setCommandMsg(mContext.getString(EfunResourceUtil.findStringIdByName(mContext, "progress_msg")));
        mCmd.setCallback(new EfunCommandCallBack() {
            public void cmdCallBack(EfunCommand cmd) {
                String responseStr = "";
                try {
                    responseStr = cmd.getResponse();
                    LoginParameters lp = EfunHelper.StrToLoginParameters(responseStr);
                    if (lp == null || "".equals(lp.getCode())) {
                        showToastSysError(mContext);
                        return;
                    }

                    String loginCode = lp.getCode();
                    String message = lp.getMessage();

                    if ("1000".equals(loginCode)) {
                        EfunHelper.saveAccountInfo(mContext, userName, "");
                        sdkNotifyChange();
                    }

                    Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        EfunCommandExecute.getInstance().asynExecute((Activity) mContext, mCmd);
    }


    /**
     * A successful registration also logs the user in. It saves the credentials and user name,
     * writes the flag as true, calls the listener and notifies. It then tracks registration every
     * time, unlike the login paths, which check isNew.
     */
    private void efunRegister(final Context mContext, final String userName, final String password,
                              String email, String advertisersId, String partnerName,
                              String systemVersion) {
        EfunUserRegisterCmd mCmd = new EfunUserRegisterCmd(mContext, userName, password,
                email, advertisersId, partnerName, systemVersion);
        mCmd.setCommandMsg(mContext.getString(EfunResourceUtil.findStringIdByName(mContext, "progress_msg")));
        mCmd.setCallback(new EfunCommandCallBack() {
            public void cmdCallBack(EfunCommand cmd) {
                String responseStr = "";
                try {
                    responseStr = cmd.getResponse();
                    LoginParameters lp = EfunHelper.StrToLoginParameters(responseStr);
                    if (lp == null || "".equals(lp.getCode())) {
                        showToastSysError(mContext);
                        return;
                    }

                    String loginCode = lp.getCode();
                    String message = lp.getMessage();

                    if ("1000".equals(loginCode)) {
                        EfunHelper.saveAccountInfo(mContext, userName, password);
                        EfunHelper.saveUserName(mContext, userName);
                        EfunDatabase.saveSimpleInfo(mContext, "Efun.db",
                                "IS_LOGIN_FROM_8888PLAY", true);
                        getPritalioLoginListener().onFinishLoginProcess(lp);
                        sdkNotifyChange();
                        LoggingEventTracker.getInstance().trackRegisterEvent(lp.getUserId(), EfunResConfiguration.getGameCode(mContext));
                        if (GWalletConsumeRetry.getInstance() != null) {
                            GWalletConsumeRetry.getInstance().retry();
                        }
                    } else {

                        Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        EfunCommandExecute.getInstance().asynExecute((Activity) mContext, mCmd);
    }


    /**
     * Passes the notify_internet_time_out resource id to the int overload of makeText, so the text
     * comes from resources. This toast is shown whenever a response cannot be parsed or has no
     * code.
     */
    private void showToastSysError(final Context mContext) {
        Toast.makeText(mContext, EfunResourceUtil.findStringIdByName(mContext, "notify_internet_time_out"), Toast.LENGTH_SHORT).show();
    }

    @Override
    public String sdkClauseContent(Context context) {
        // Resolves the efun_protocol string by name in the given context and returns its text.
        return context.getString(EfunResourceUtil.findStringIdByName(context, "efun_protocol"));
    }

}
