/*
 * Fetches the button URLs configured on the server for this game. getAllURL builds its POST
 * parameters from the OUReqParams that was set on the DAO, plus the app language. It sends them
 * through the inherited doRequest, which falls back from the preferred URL to the spare URL. The
 * reply is passed through EfunJSONUtil.efunTransformToJSONStr before it is returned.
 */
package com.pritalio.openurl.dao.impl;

import com.pritalio.core.AppCore;
import com.pritalio.core.exception.EfunException;
import com.pritalio.core.tools.EfunJSONUtil;
import com.pritalio.http.BasicNameValuePair;
import com.pritalio.http.NameValuePair;
import com.pritalio.openurl.bean.OUHttpParamsKey;
import com.pritalio.openurl.dao.OUBaseDao;

import java.util.ArrayList;
import java.util.List;

/**
 * 取得後台設定的開放網址
 */
public class PritalioGetAllOpenURLImpl extends OUBaseDao {


	public PritalioGetAllOpenURLImpl() {
		super();
	}

	/**
	 * 取得後台設定的開放網址
	 * 
	 * @return 後台設定的開放網址資料<br>
	 * @throws EfunException
	 */
	@Override
	public String getAllURL() throws EfunException {
		super.getAllURL();
		// set parameter
		List<NameValuePair> requestParams = new ArrayList<NameValuePair>();
		// parameters stays null until setParameters runs, which OUBaseCmd.execute does. Calling
		// getAllURL before that throws a NullPointerException.
		requestParams.add(new BasicNameValuePair(OUHttpParamsKey.gameCode,
				parameters.getGameCode()));
		requestParams.add(new BasicNameValuePair(OUHttpParamsKey.version,
				parameters.getVersionName()));
		// The language comes from the AppCore singleton, not from the OUReqParams object.
		requestParams.add(new BasicNameValuePair("language", AppCore.getInstance().getLanguage()));
		// do request
		String response = doRequest("twgame/getBtnUrl.shtml", requestParams);
		
		response = EfunJSONUtil.efunTransformToJSONStr(response);

		return response;
	}
}
