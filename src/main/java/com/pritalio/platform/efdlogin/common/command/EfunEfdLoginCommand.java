/*
 * Builds a login request for the evatar third-plate account from device identifiers, app
 * configuration and the caller's user name and password, then sends it when run. The constructor
 * fills an EfdLoginParams and reads the preferred and spare login base URLs. execute hands both to
 * EfdUserDaoImpl.loginByEFD and keeps the returned string for getResponse. getResponse returns
 * null until execute has run.
 */
package com.pritalio.platform.efdlogin.common.command;

import android.content.Context;
import android.content.res.Resources;

import com.pritalio.core.res.EfunResConfiguration;
import com.pritalio.core.task.command.abstracts.EfunCommand;
import com.pritalio.core.tools.EfunLocalUtil;
import com.pritalio.core.tools.EfunResourceUtil;
import com.pritalio.platform.efdlogin.common.bean.EfdLoginParams;
import com.pritalio.platform.efdlogin.common.config.Config;
import com.pritalio.platform.efdlogin.common.dao.impl.EfdUserDaoImpl;
import com.pritalio.platform.efdlogin.common.util.EfdUtil;

/**
 * 伊凡达帐号登录命令
 */
public class EfunEfdLoginCommand extends EfunCommand {
	private static final long serialVersionUID = 1L;
	private EfdLoginParams loginParams;
	private String response;
	private String urlLgin;
	private String spareLoginUrl;


	public EfunEfdLoginCommand(Context context, String userName,
			String sPwd, String sAdTrace,String partner) {
		super();
		this.loginParams= new EfdLoginParams();		
		String macId =EfunLocalUtil.getDeviceSerialId();
		// A null serial ID or Android ID becomes an empty string, so the request never carries a
		// null for these two fields.
		String serialID = EfunLocalUtil.getLocalSerialID(context) == null ? ""
				: EfunLocalUtil.getLocalSerialID(context);
		String androidId = EfunLocalUtil.getLocalAndroidId(context) == null ? ""
				: EfunLocalUtil.getLocalAndroidId(context);	
			urlLgin=EfunResConfiguration
					.getPlatformLoginPreferredUrl(context);
			spareLoginUrl=EfunResConfiguration
					.getPlatformLoginSpareUrl(context);
		
		loginParams.setSerialID(serialID);
		loginParams.setMac(macId);
		loginParams.setAndroidId(androidId);
		loginParams.setSystemVersion(EfunLocalUtil.getOsVersion());
		loginParams.setDeviceType(EfunLocalUtil.getDeviceType());
		loginParams.setUserName(userName);
		loginParams.setPassword(sPwd);
		loginParams.setGameCode(EfunResConfiguration.getGameCode(context));
		loginParams.setAdvertisersName(sAdTrace);
		loginParams.setPartner(partner);	
		loginParams.setReferrer(EfdUtil.takeReferrer(context,""));
		// The timestamp is fixed when the command is built, not when it runs. It also goes into
		// the MD5 signature made in loginByEFD, so a command run later still signs and sends its
		// creation time.
		loginParams.setTimestamp("" + System.currentTimeMillis());
		loginParams.setThirdPlate(Config.THIRD_PLATE_EVATAR);
		loginParams.setPlatForm(Config.PLAT_FORM);
		loginParams.setAppKey(EfunResConfiguration.getAppKey(context));
		
		Resources rs=context.getResources();
		// The app must define a string resource named efunAppPlatform, because its looked-up id is
		// resolved right away through Resources.getString.
		int newId = EfunResourceUtil.findStringIdByName(context,
				"efunAppPlatform");
		loginParams.setAppPlatform(rs.getString(newId));
		
	}
	@Override
	public String getResponse() {
		return response;
	}

	@Override
	public void execute() throws Exception {
		// A new DAO is made for each run, and each run overwrites the stored response with the
		// JSON string that loginByEFD returns.
		response = new EfdUserDaoImpl().loginByEFD(loginParams,urlLgin,spareLoginUrl);
	}
}
