/*
 * Runs the shared open-URL setup and then fetches the server's button URLs through its own
 * PritalioGetAllOpenURLImpl. The reply is kept for getResponse.
 */
package com.pritalio.openurl.execute;

import android.content.Context;

import com.pritalio.openurl.dao.impl.PritalioGetAllOpenURLImpl;

/**
 * 取得後台設定的開放網址
 */
public class PritalioGetAllOpenURLCmd extends OUBaseCmd {

	
	private static final long serialVersionUID = -3552532262551755784L;

	private String mResponse;
	
	public PritalioGetAllOpenURLCmd(Context context) {
		super(context, new PritalioGetAllOpenURLImpl());
	}

	@Override
	public String getResponse(){
		// Null until execute has completed.
		return mResponse;
	}
	@Override
	public void execute() throws Exception {
		
		super.execute();

		mResponse = dao.getAllURL();
	}
}
