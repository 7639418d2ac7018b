/*
 * Serializable Google Play order with plain properties for sku, game code, where the payment
 * started, order id and ggmid; money type and stone have getters only here.
 */
package com.pritalio.googlepay.bean;

import com.pritalio.gwallet.googlepay.bean.EfunBaseWalletBean;

/** A Google Play order: the product, and the ids the pay server gives it. */
public class GoogleOrderBean extends EfunBaseWalletBean {

	private static final long serialVersionUID = 1L;
	private String sku, gameCode, payFrom, moneyType, stone, orderId, ggmid;

	public String getSku() { return sku; }
	public void setSku(String sku) { this.sku = sku; }
	public String getGameCode() { return gameCode; }
	public void setGameCode(String gameCode) { this.gameCode = gameCode; }
	/**
	 * BaseGoogleWebActivity sets this to googleWeb.
	 */
	public String getPayFrom() { return payFrom; }
	public void setPayFrom(String payFrom) { this.payFrom = payFrom; }
	public String getMoneyType() { return moneyType; }
	public String getStone() { return stone; }
	public String getOrderId() { return orderId; }
	public void setOrderId(String orderId) { this.orderId = orderId; }
	public String getGgmid() { return ggmid; }
	public void setGgmid(String ggmid) { this.ggmid = ggmid; }
}
