/*
 * Command that gives the base command a button-status DAO. On execute it runs the base step first,
 * then stores the DAO's string for getResponse. getResponse returns null until execute has run.
 */
package com.pritalio.fw.execute;

import android.content.Context;

import com.pritalio.fw.dao.impl.FWGetBtnStatusImpl;

public class PritalioGetFloatBtnStatueCmd extends FWBaseCmd {

	private static final long serialVersionUID = 9178367095863459231L;
	private String mResponse;

	public PritalioGetFloatBtnStatueCmd(Context context) {
		super(context, new FWGetBtnStatusImpl());
	}

	@Override
	public String getResponse() {
		return mResponse;
	}

	@Override
	public void execute() throws Exception {
		super.execute();
		mResponse = dao.getBtnStatus();
	}

}
