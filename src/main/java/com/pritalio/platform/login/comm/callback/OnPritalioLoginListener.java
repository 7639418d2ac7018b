/*
 * Callback that receives the LoginParameters once the login flow finishes.
 */
package com.pritalio.platform.login.comm.callback;

import com.pritalio.platform.login.comm.bean.LoginParameters;

/**
 * 登入流程結束的回呼
 */
public interface OnPritalioLoginListener {
	void onFinishLoginProcess(LoginParameters params);
}
