/*
 * Google web-payment activity started by pritalioGooglePlay: the base class asks it for a Google
 * order and for a web order, and both are built from the same intent extras. The two orders differ
 * only in the role id, which only the web order carries.
 */
package com.pritalio.tc.google;

import android.os.Bundle;

import com.pritalio.core.tools.PritalioLogUtil;
import com.pritalio.googlepay.BaseGoogleWebActivity;
import com.pritalio.googlepay.bean.GoogleOrderBean;
import com.pritalio.googlepay.bean.WebOrderBean;

public class EfunWebGoogleActivity extends BaseGoogleWebActivity {

	@Override
	protected GoogleOrderBean initGoogleOrderBean() {
		PritalioLogUtil.logI("initGoogleOrderBean");
		
		// getExtras returns null when the activity was started without extras, and the next line
		// would then throw; the keys must match those PritalioPlatform puts, where creditId holds
		// the amount and efunLevel holds the caller's role id.
		Bundle bundle = getIntent().getExtras();
        String userName = bundle.getString("userId");
		String trnCode = bundle.getString("creditId");
		String serverCode = bundle.getString("serverCode");
		String efunLevel = bundle.getString("efunLevel");
		String efunRole = bundle.getString("efunRole");
		String remark = bundle.getString("remark");


		PritalioLogUtil.logI("userId:" + userName + "  creditId:" + trnCode + "  serverCode:" + serverCode + "  efunLevel:" + efunLevel + "  efunRole:" + efunRole+ "  remark:" + remark);

		// Built from the values read above; the roleId extra is not read for this order.
		GoogleOrderBean mGoogleOrderBean = new GoogleOrderBean();
		mGoogleOrderBean.setUserId(userName);
		mGoogleOrderBean.setCreditId(trnCode);
		mGoogleOrderBean.setServerCode(serverCode);
		mGoogleOrderBean.setEfunLevel(efunLevel);
		mGoogleOrderBean.setEfunRole(efunRole);
		mGoogleOrderBean.setRemark(remark);
		
		PritalioLogUtil.logI("googleOrderBean初始化完成");
		return mGoogleOrderBean;
	}

	@Override
	protected WebOrderBean initWebOrderBean() {
		PritalioLogUtil.logI("initWebOrderBean");
		
		Bundle bundle = getIntent().getExtras();
        String userName = bundle.getString("userId");
		String trnCode = bundle.getString("creditId");
		String serverCode = bundle.getString("serverCode");
		// Only the web order reads roleId, which the caller fills with its AppsFlyer id.
		String roleId = bundle.getString("roleId");
        String efunLevel = bundle.getString("efunLevel");
		String efunRole = bundle.getString("efunRole");
		String remark = bundle.getString("remark");

		// The credit id is read but not included in this log line.
		PritalioLogUtil.logI("userId:" + userName + "  roleId:" + roleId + "  serverCode:" + serverCode + "  efunLevel:" + efunLevel + "  efunRole:" + efunRole + "  remark:" + remark);

		WebOrderBean mWebOrderBean = new WebOrderBean();
		mWebOrderBean.setUserId(userName);
		mWebOrderBean.setCreditId(trnCode);
		mWebOrderBean.setServerCode(serverCode);
		mWebOrderBean.setRoleId(roleId);
        mWebOrderBean.setEfunLevel(efunLevel);
		mWebOrderBean.setEfunRole(efunRole);
		mWebOrderBean.setRemark(remark);
		
		PritalioLogUtil.logI("initWebOrderBean初始化完成");
		return mWebOrderBean;
	}

}
