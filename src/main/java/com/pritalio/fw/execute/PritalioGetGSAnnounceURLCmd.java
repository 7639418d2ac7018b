/*
 * Command that asks for a server's announcement URL. The constructor stores the server code in the
 * request parameters. On execute, after the base step, it sets the game code from the
 * efunGameFloatButton string resource and then calls the DAO. The result is kept for getResponse.
 */
package com.pritalio.fw.execute;

import android.content.Context;

import com.pritalio.fw.dao.impl.FWGetGSAnnounceURLImpl;
import com.pritalio.fw.util.EfunUtils;

public class PritalioGetGSAnnounceURLCmd extends FWBaseCmd {

	private static final long serialVersionUID = -1891605155801259009L;
	private String mResponse;
	
	public PritalioGetGSAnnounceURLCmd(Context context,String serverCode) {
		super(context, new FWGetGSAnnounceURLImpl());
		reqParameters.setServerCode(serverCode);
	}

	
	@Override
	public String getResponse() {
		return mResponse;
	}

	@Override
	public void execute() throws Exception {
		super.execute();
		gameCode = EfunUtils.getFloatButtonGameCode(context);
		reqParameters.setGameCode(gameCode);
		mResponse = dao.getGSAnnounceURL();
	}

}
