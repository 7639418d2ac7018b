/*
 * Base for floating-menu commands: execute fills the shared request parameters from app
 * configuration and points the DAO at the game server's preferred and spare URLs with them.
 * Context and DAO come from the constructor, and this execute only prepares the DAO; it sends
 * nothing.
 */
package com.pritalio.fw.execute;

import android.content.Context;

import com.pritalio.core.PritalioSDKConfig;
import com.pritalio.core.res.EfunResConfiguration;
import com.pritalio.core.task.command.abstracts.EfunCommand;
import com.pritalio.core.tools.EfunLocalUtil;
import com.pritalio.fw.bean.FWReqParams;
import com.pritalio.fw.dao.FWBaseDao;

/**
 * 浮動選單命令共用的請求參數，連線遊戲伺服器
 */
public abstract class FWBaseCmd extends EfunCommand {

	private static final long serialVersionUID = 1L;

	protected FWReqParams reqParameters = new FWReqParams();

	protected String gameCode;

	protected Context context;

	protected FWBaseDao dao;

	public FWBaseCmd(Context context, FWBaseDao dao) {
		this.context = context;
		this.dao = dao;
	}

	@Override
	public void execute() throws Exception {
		// Also kept in its own field for subclasses.
		gameCode = EfunResConfiguration.getGameCode(context);
		reqParameters.setGameCode(gameCode);
		reqParameters.setVersionName(EfunLocalUtil.getVersionName(context));
		reqParameters.setAppKey(EfunResConfiguration.getAppKey(context));

		PritalioSDKConfig config = PritalioSDKConfig.getInstance(context);
		dao.setPreferredUrl(config.getGamePreferredUrl());
		dao.setSparedUrl(config.getGameSparedUrl());
		dao.setParameters(reqParameters);
	}
}
