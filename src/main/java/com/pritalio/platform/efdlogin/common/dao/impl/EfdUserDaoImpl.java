/*
 * Turns filled EfdLoginParams into signed form POSTs against the account service and returns the
 * reply as a JSON string. Each call first checks its key fields and returns a fixed params_error
 * JSON without any request if they are missing. It then makes sure the preferred base URL ends in
 * a slash and builds the name-value list. It adds an MD5 signature over selected values and posts
 * to the base URL plus the endpoint path.
 */
package com.pritalio.platform.efdlogin.common.dao.impl;

import android.text.TextUtils;
import android.util.Log;

import com.pritalio.core.exception.EfunException;
import com.pritalio.core.http.EfunHttpUtil;
import com.pritalio.core.tools.PritalioLogUtil;
import com.pritalio.core.tools.EfunJSONUtil;
import com.pritalio.core.tools.EfunStringUtil;
import com.pritalio.http.BasicNameValuePair;
import com.pritalio.platform.efdlogin.common.bean.EfdLoginParams;
import com.pritalio.platform.efdlogin.common.config.Config;
import com.pritalio.platform.efdlogin.common.dao.EfdUserDao;

import java.util.ArrayList;
import java.util.List;

public class EfdUserDaoImpl implements EfdUserDao {
	public final static  String URL_EFD_REGISTER = "partner_thirdPlateLogin.shtml" ;
	public final static  String URL_EFD_LOGIN_CHECK = "partner_login.shtml";
	private static final String ACTION_PARTNER = "partner_";
	
	
	/**
	 * TextUtils.isEmpty treats null as empty, so this is true only when both strings are non-null
	 * and non-empty.
	 */
	private static boolean validate(String userName, String password){
		return !TextUtils.isEmpty(userName) && !TextUtils.isEmpty(password);
	}
	
	@Override
	public String registerByEfd(EfdLoginParams params,String urlLgin,String spareLoginUrl) throws EfunException {
		if(TextUtils.isEmpty(params.getLoginid())){
			PritalioLogUtil.logI("Method "+"thirdPartRegister" +" params userName is null");
			return "{\"message\":\"params error\",\"code\":\"params_error\"}";
		}

		// A missing base URL counts as a setup error and throws an unchecked exception, unlike
		// missing params, which return error JSON.
		if (EfunStringUtil.isEmpty(urlLgin)) {
			throw new RuntimeException("请先配置接口地址url");
		}
		if (!urlLgin.endsWith("/")) {
			urlLgin = urlLgin + "/";
		}		
		
		List list = new ArrayList();
		list.add(new BasicNameValuePair(Config.USERNAME,params.getUserName())); 
			list.add(new BasicNameValuePair(Config.HASH, params.getHash()));
			list.add(new BasicNameValuePair("loginid", params.getLoginid()));
			list.add(new BasicNameValuePair(Config.TIMESTAMP, params.getTimestamp()));
			list.add(new BasicNameValuePair("imei", params.getSerialID()));
			list.add(new BasicNameValuePair("mac", params.getMac()));
			list.add(new BasicNameValuePair("ip", params.getIp()));
			list.add(new BasicNameValuePair("systemVersion", params.getSystemVersion()));
			list.add(new BasicNameValuePair("deviceType", params.getDeviceType()));
			list.add(new BasicNameValuePair("androidid", params.getAndroidId()));
			list.add(new BasicNameValuePair("advertiser", params.getAdvertisersName()));
			list.add(new BasicNameValuePair("referrer", params.getReferrer()));
			list.add(new BasicNameValuePair("appPlatform", params.getAppPlatform()));
			
			// Joins five values with commas in a fixed order, for example gameCode g1 and partner
			// p1 give "g1,p1,short,evatar,android".
			String paramStr=params.getGameCode() + "," + params.getPartner() + "," + params.getGameShortName() + "," + params.getThirdPlate()+ "," + params.getPlatForm();
			list.add(new BasicNameValuePair("params",paramStr));	
			// The signature is an MD5 of appKey, timestamp, loginid, advertiser and paramStr,
			// joined with no separator. Changing the order or any value breaks the match with the
			// signature the server computes.
			String validator = EfunStringUtil.toMd5(params.getAppKey() +  params.getTimestamp() + params.getLoginid() + params.getAdvertisersName() + paramStr, false);				
			list.add(new BasicNameValuePair("signature", validator));
		
		PritalioLogUtil.logI("伊凡达注册url： "+urlLgin + URL_EFD_REGISTER);
		
		String response = null;
		
			if(EfunStringUtil.isNotEmpty(urlLgin)){
				response = EfunHttpUtil
						.efunExecutePostRequest(urlLgin + URL_EFD_REGISTER, list);
			}			
		// The raw POST reply is passed through EfunJSONUtil before it is returned.
		return EfunJSONUtil.efunTransformToJSONStr(response);
	}

	@Override
	public String loginByEFD(EfdLoginParams params,String urlLgin,String spareLoginUrl) {	 

		// Login needs both user name and password. Without them it returns params_error JSON and
		// sends nothing.
		if(!validate(params.getUserName(), params.getPassword())){
			PritalioLogUtil.logI("Method "+"onClickLogin" +" params userName or userPwd is null");
			return "{\"message\":\"params error\",\"code\":\"params_error\"}";
		}
		
		if (EfunStringUtil.isEmpty(urlLgin)) {
			throw new RuntimeException("请先配置接口地址url");
		}
		if (!urlLgin.endsWith("/")) {
			urlLgin = urlLgin + "/";
		}
		List list = new ArrayList();
		list.add(new BasicNameValuePair("loginName", params.getUserName()));
		list.add(new BasicNameValuePair("loginPwd", params.getPassword()));
		list.add(new BasicNameValuePair("timestamp", params.getTimestamp()));
		list.add(new BasicNameValuePair("gameCode", params.getGameCode()));
		list.add(new BasicNameValuePair("mac", params.getMac()));
		list.add(new BasicNameValuePair("partner", params.getPartner()));
		list.add(new BasicNameValuePair("platForm", params.getPlatForm()));
		list.add(new BasicNameValuePair("thirdPlate", params.getThirdPlate()));
		list.add(new BasicNameValuePair("advertiser", params.getAdvertisersName()));
		list.add(new BasicNameValuePair("imei", params.getSerialID()));
		list.add(new BasicNameValuePair("systemVersion", params.getSystemVersion()));
		list.add(new BasicNameValuePair("deviceType", params.getDeviceType()));
		list.add(new BasicNameValuePair("androidid", params.getAndroidId()));
		list.add(new BasicNameValuePair("referrer", params.getReferrer()));
		list.add(new BasicNameValuePair("appPlatform", params.getAppPlatform()));		
		// The signature input joins nine values in this exact order with no separators. Java
		// string joining writes a null field as "null", so unset values still change the hash.
		String paramStr=params.getAppKey() + params.getTimestamp() + params.getUserName() + params.getPassword() + params.getGameCode()+ params.getMac() + params.getPartner() + params.getPlatForm() + params.getThirdPlate();
		String validator = EfunStringUtil.toMd5(paramStr, false);
		list.add(new BasicNameValuePair("signature", validator));
		
		PritalioLogUtil.logI("伊凡达登录url： "+urlLgin + URL_EFD_LOGIN_CHECK);
		// The URL is logged twice: once through PritalioLogUtil and once to Android's log under
		// the tag "pritalio".
		Log.i("pritalio", "伊凡达登录url： "+urlLgin + URL_EFD_LOGIN_CHECK);
		String response = EfunHttpUtil.efunExecutePostRequest(
				urlLgin + URL_EFD_LOGIN_CHECK, list);
		return EfunJSONUtil.efunTransformToJSONStr(response);
	}
}
