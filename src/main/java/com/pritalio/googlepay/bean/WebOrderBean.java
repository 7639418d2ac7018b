package com.pritalio.googlepay.bean;

import com.pritalio.gwallet.googlepay.bean.EfunBaseWalletBean;

/** An order paid on the pay server's web pages. */
public class WebOrderBean extends EfunBaseWalletBean {

	private static final long serialVersionUID = 1L;
	private String appPlatFrom;

	public String getAppPlatFrom() { return appPlatFrom; }
	public void setAppPlatFrom(String appPlatFrom) { this.appPlatFrom = appPlatFrom; }
}
