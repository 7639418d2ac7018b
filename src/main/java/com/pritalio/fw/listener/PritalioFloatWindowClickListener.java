/*
 * Callback interface with one no-argument method for each floating window menu action.
 */
package com.pritalio.fw.listener;

public interface PritalioFloatWindowClickListener {
	public void onClickedAccount();
	public void onClickedChangePwd();
	public void onAnnounce();
	public void onLive();
	public void onService();
	public void onExchange();
}
