/*
 * Holds the setup shared by the open-URL commands. execute fills preferredUrl, sparedUrl and
 * gameCode from the resource configuration, but only the ones that are still empty. It then puts
 * the game code and the app's version name into the request parameters and hands the URLs and
 * parameters to the DAO. Subclasses must call super.execute() before they use the DAO, because the
 * DAO receives its URLs and parameters only here. Values given through the setters before execute
 * take precedence over the configuration.
 */
package com.pritalio.openurl.execute;

import android.content.Context;

import com.pritalio.core.res.EfunResConfiguration;
import com.pritalio.core.task.command.abstracts.EfunCommand;
import com.pritalio.core.tools.EfunLocalUtil;
import com.pritalio.openurl.bean.OUReqParams;
import com.pritalio.openurl.dao.OUBaseDao;
import com.pritalio.platform.login.comm.utils.PritalioLoginHelper;
import com.pritalio.core.tools.EfunStringUtil;

/**
 * <p>
 * OUBaseCmd 共用的請求參數<br>
 */
public abstract class OUBaseCmd extends EfunCommand {

	private static final long serialVersionUID = 8544962510535921867L;

	// 網路請求用參數
	protected OUReqParams parameters = null;

	// 與API連線用參數 preferredUrl sparedUrl
	protected String preferredUrl;

	protected String sparedUrl;

	protected String gameCode;
	
	protected Context context = null;

	protected OUBaseDao dao = null;

	protected String appKey;
	
	/**
	 * Each command gets a fresh, empty OUReqParams. The DAO stays unconfigured until execute.
	 */
	public OUBaseCmd(Context context, OUBaseDao dao) {

		this.context = context;

		this.dao = dao;

		this.parameters = new OUReqParams();
	}

	@Override
	public void execute() throws Exception {

		PritalioLoginHelper.logCurrentVersion();

		// This check comes first because every configuration lookup below needs the context.
		if (context == null) {

			throw new NullPointerException("SNWBaseCmd.execute() > context is null");
		}

		if (EfunStringUtil.isEmpty(preferredUrl)) {
			preferredUrl = EfunResConfiguration.getOpenUrlPreferredUrl(context);
		}
		
		if (EfunStringUtil.isEmpty(sparedUrl)) {
			sparedUrl = EfunResConfiguration.getOpenUrlSpareUrl(context);			
		}

		if (EfunStringUtil.isEmpty(gameCode)) {
			gameCode = EfunResConfiguration.getGameCode(context);	
		}
		
		parameters.setGameCode(gameCode);
		// The version name is read from the installed package on each execute. It replaces any
		// version name already set on the parameters.
		parameters.setVersionName(EfunLocalUtil.getVersionName(context));

		// The base URLs are set on the DAO again on every execute. This matters because doRequest
		// appends the endpoint path to the stored URL field with +=.
		dao.setPreferredUrl(preferredUrl);
		dao.setSparedUrl(sparedUrl);
		dao.setParameters(parameters);
	}

	/**
	 * getParameters
	 * 
	 * @return
	 */
	public OUReqParams getParameters() {
		return parameters;
	}

	/**
	 * setParameters
	 * 
	 * @param parameters
	 */
	public void setParameters(OUReqParams parameters) {
		this.parameters = parameters;
	}

	/**
	 * 取得 preferredUrl
	 * 
	 * @return
	 */
	public String getPreferredUrl() {
		return preferredUrl;
	}

	/**
	 * 設置 preferredUrl
	 * 
	 * @param preferredUrl
	 */
	public void setPreferredUrl(String preferredUrl) {
		this.preferredUrl = preferredUrl;
	}

	/**
	 * 取得 sparedUrl
	 * 
	 * @return
	 */
	public String getSparedUrl() {
		return sparedUrl;
	}

	/**
	 * 設置 sparedUrl
	 * 
	 * @param sparedUrl
	 */
	public void setSparedUrl(String sparedUrl) {
		this.sparedUrl = sparedUrl;
	}
}
