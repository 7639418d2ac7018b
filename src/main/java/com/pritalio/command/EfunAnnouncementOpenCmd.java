/*
 * Builds a signed request that asks whether an announcement is open and runs it through
 * EfunAnnouncementImpl. The constructor gathers the game code, app key, a millisecond timestamp,
 * the announcement activity code from string resources, the version name and the language, and
 * signs them once. execute then resolves the preferred and spare URLs and stores the server's
 * answer, which getResponse returns. Callers may set either URL before execute to override the
 * resource defaults.
 */
package com.pritalio.command;

import android.content.Context;

import com.pritalio.core.AppCore;
import com.pritalio.core.res.EfunResConfiguration;
import com.pritalio.core.task.command.abstracts.EfunCommand;
import com.pritalio.core.tools.PritalioLogUtil;
import com.pritalio.core.tools.EfunResourceUtil;
import com.pritalio.core.tools.EfunStringUtil;
import com.pritalio.network.EfunAnnouncement;
import com.pritalio.network.impl.EfunAnnouncementImpl;
import com.pritalio.tc.constant.ParamsConstant;

import java.util.HashMap;
import java.util.Map;

public class EfunAnnouncementOpenCmd extends EfunCommand implements ParamsConstant {

	private static final long serialVersionUID = 1L;
	private Map<String,String> params;
	private Context con;
	private String result;
	private String preferedUrl;
	private String spareUrl;
	
	public EfunAnnouncementOpenCmd(Context con) {
		this.con=con;
		String gamecode=EfunResConfiguration.getGameCode(con);
		String appKey=EfunResConfiguration.getAppKey(con);
		String timestamp=System.currentTimeMillis()+"";
		String activityCode=con.getResources().getString(EfunResourceUtil.findStringIdByName(con, "efunAnnouncementCode"));
		// The signature input is appKey, timestamp, gameCode and activityCode joined in that order
		// with no separator; appKey "k1", timestamp "1000", gameCode "g" and activityCode "a" give
		// "k11000ga", which is then MD5-hashed.
		String signText=appKey+timestamp+gamecode+activityCode;
		String signature=EfunStringUtil.toMd5(signText, false);
		String versions=AppCore.getInstance(con).getVersionName();
		//多語言
		String language=AppCore.getInstance(con).getLanguage();
		
		params=new HashMap<String, String>();
		params.put("signature", signature);
		params.put("timestamp", timestamp);
		params.put("gameCode", gamecode);
		params.put("activityCode", activityCode);
		params.put("versions", versions);
		//多語言
		params.put("language", language);

        PritalioLogUtil.logI("params:"+params.toString());
	}
	
	@Override
	public void execute() throws Exception {
		if (params==null||params.isEmpty()) {
			return;
		}
		EfunAnnouncement announcement=new EfunAnnouncementImpl();
		// A URL is read from resources only when EfunStringUtil.isEmpty reports it empty, so a
		// value set through the setter before execute takes precedence.
		if (EfunStringUtil.isEmpty(getPreferedUrl())) {
			preferedUrl=con.getResources().getString(EfunResourceUtil.findStringIdByName(con, "efunLoginPreferredUrl"));
		}
		if (EfunStringUtil.isEmpty(getSpareUrl())) {
			spareUrl=con.getResources().getString(EfunResourceUtil.findStringIdByName(con, "efunLoginSpareUrl"));
		}
        PritalioLogUtil.logI("  preurl:"+preferedUrl+"   sraUrl:"+spareUrl);
		result=announcement.checkAnnouncementIsOpen(params, preferedUrl, spareUrl);
	}

	@Override
	public String getResponse() {
		return result;
	}
	public String getPreferedUrl() {
		return preferedUrl;
	}
	public void setPreferedUrl(String preferedUrl) {
		this.preferedUrl = preferedUrl;
	}
	public String getSpareUrl() {
		return spareUrl;
	}
	public void setSpareUrl(String spareUrl) {
		this.spareUrl = spareUrl;
	}
	
}
