/*
 * Builds a registration request for an evatar third-plate account and sends it when run. The
 * caller supplies the member ID, user name, hash and timestamp. The constructor adds device data
 * (MAC, IP, Android ID), game and app configuration, and the preferred and spare base URLs.
 * execute passes these to EfdUserDaoImpl.registerByEfd and keeps the returned string for
 * getResponse.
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
 * 伊凡达帐号注册命令
 */
public class EfunEfdRegCommand extends EfunCommand {
	private static final long serialVersionUID = 1L;
	private EfdLoginParams params;
	private String response;
	private String urlLgin;
	private String spareLoginUrl;

	/**
	 * This constructor leaves params null, so execute needs the full constructor first:
	 * registerByEfd reads params right away.
	 */
	public EfunEfdRegCommand() {
	}

	public EfunEfdRegCommand(Context context,String memberId,
	
			String userName, String hash,String sTimeStamp,String sAdTrace,String partner) {			 

			EfdLoginParams mParams = new EfdLoginParams();
		
			String macId = EfunLocalUtil.getDeviceSerialId();
			// A null IP address or Android ID falls back to an empty string.
			String ip = EfunLocalUtil.getLocalIpAddress(context) == null ? ""
					: EfunLocalUtil.getLocalIpAddress(context);
			String androidId = EfunLocalUtil.getLocalAndroidId(context) == null ? ""
					: EfunLocalUtil.getLocalAndroidId(context);		
				urlLgin=EfunResConfiguration
						.getPlatformLoginPreferredUrl(context);
				spareLoginUrl=EfunResConfiguration
						.getPlatformLoginSpareUrl(context);
			mParams.setImei("");
			mParams.setMac(macId);
			mParams.setIp(ip);
			mParams.setAndroidId(androidId);
			mParams.setSystemVersion(EfunLocalUtil.getOsVersion());
			mParams.setDeviceType(EfunLocalUtil.getDeviceType());	
			mParams.setGameCode(EfunResConfiguration.getGameCode(context));
			mParams.setPartner(partner);
			mParams.setGameShortName(EfunResConfiguration
					.getGameShortName(context));
			mParams.setThirdPlate(Config.THIRD_PLATE_EVATAR);
			mParams.setPlatForm(Config.PLAT_FORM);
			mParams.setAdvertisersName(sAdTrace);	
			// The caller's timestamp is sent as given and also feeds the registration signature,
			// so it must match the one the hash was made with.
			mParams.setTimestamp(sTimeStamp);
			mParams.setReferrer(EfdUtil.takeReferrer(context,""));
			mParams.setUserName(userName);
			// The member ID becomes loginid. If it is empty, registerByEfd returns a params_error
			// JSON string and makes no request.
			mParams.setLoginid(memberId);
			mParams.setHash(hash);
			mParams.setAppKey(EfunResConfiguration.getAppKey(context));
		
			Resources rs=context.getResources();
			int newId=EfunResourceUtil.findStringIdByName(context,"efunAppPlatform");
			mParams.setAppPlatform(rs.getString(newId));
			// The field is assigned only after every value is set, so a failure above leaves
			// params null rather than half-filled.
			params=mParams;
	}

	@Override
	public String getResponse() {
		return response;

	}

	@Override
	public void execute() throws Exception {
		response = new EfdUserDaoImpl().registerByEfd(params,urlLgin,spareLoginUrl);
	}
}
