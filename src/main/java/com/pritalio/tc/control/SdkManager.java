/*
 * Base for the login page's request handler. Subclasses implement sdkRequest and sdkClauseContent.
 * One static login listener is shared by all instances, while each instance has its own onChange
 * runnable that sdkNotifyChange runs.
 */
package com.pritalio.tc.control;

import android.content.Context;

import com.pritalio.platform.login.comm.callback.OnPritalioLoginListener;

/**
 * 登入頁面的請求處理者（實作見 tc.dao.SdkListener）
 */
public abstract class SdkManager {

	/**
	 * Static, so one listener serves every manager, and setting it again replaces the previous
	 * one.
	 */
	private static OnPritalioLoginListener loginListener;

	// 請求完成後的頁面處理，由 PageContainer 設定
	private Runnable onChange;

	public abstract void sdkRequest(Context context, Request info);

	public abstract String sdkClauseContent(Context context);

	public static void setPritalioLoginListener(OnPritalioLoginListener listener) {
		loginListener = listener;
	}

	public static OnPritalioLoginListener getPritalioLoginListener() {
		return loginListener;
	}

	public void setOnChange(Runnable onChange) {
		this.onChange = onChange;
	}

	// 請求成功：登入、註冊、返回時關閉登入頁；綁定、重設、找回密碼時回到上一頁
	public void sdkNotifyChange() {
		// Does nothing until setOnChange has been called.
		if (onChange != null) {
			onChange.run();
		}
	}

	public static class Request {
		private int requestType;
		private String[] contentValues;

		public int getRequestType() {
			return requestType;
		}

		public void setRequestType(int requestType) {
			this.requestType = requestType;
		}

		public String[] getContentValues() {
			return contentValues;
		}

		public void setContentValues(String[] contentValues) {
			this.contentValues = contentValues;
		}
	}
}
