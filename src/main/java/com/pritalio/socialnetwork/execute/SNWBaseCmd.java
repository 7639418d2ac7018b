/*
 * Base for the social-network commands. execute fills the shared request parameters with the game
 * code, version name and app key, and points the dao at the game server's preferred and spare URLs
 * with those parameters. It sends nothing itself.
 */
package com.pritalio.socialnetwork.execute;

import android.content.Context;

import com.pritalio.core.PritalioSDKConfig;
import com.pritalio.core.res.EfunResConfiguration;
import com.pritalio.core.task.command.abstracts.EfunCommand;
import com.pritalio.core.tools.EfunLocalUtil;
import com.pritalio.socialnetwork.bean.SNWReqParams;
import com.pritalio.socialnetwork.dao.SNWBaseDao;

/**
 * 社群分享命令共用的請求參數，連線遊戲伺服器
 */
public abstract class SNWBaseCmd extends EfunCommand {

	private static final long serialVersionUID = 1L;

	/**
	 * Created once per command, so each execute overwrites the same object's fields.
	 */
	protected SNWReqParams reqParameters = new SNWReqParams();

	protected Context context;

	protected SNWBaseDao dao;

	public SNWBaseCmd(Context context, SNWBaseDao dao) {
		this.context = context;
		this.dao = dao;
	}

	@Override
	public void execute() throws Exception {
		reqParameters.setGameCode(EfunResConfiguration.getGameCode(context));
		reqParameters.setVersionName(EfunLocalUtil.getVersionName(context));
		reqParameters.setAppKey(EfunResConfiguration.getAppKey(context));

		PritalioSDKConfig config = PritalioSDKConfig.getInstance(context);
		dao.setPreferredUrl(config.getGamePreferredUrl());
		dao.setSparedUrl(config.getGameSparedUrl());
		dao.setParameters(reqParameters);
	}
}
