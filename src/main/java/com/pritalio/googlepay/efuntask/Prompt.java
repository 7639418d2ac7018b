/*
 * Wraps one activity's progress dialog and OK-only message dialogs for a payment. complainCloseAct
 * runs the close callback given at construction once the user taps OK, while complain just closes
 * the dialog.
 */
package com.pritalio.googlepay.efuntask;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;

import com.pritalio.core.tools.EfunResourceUtil;

/** The payment's progress dialog and messages; complainCloseAct ends the payment when the message is read. */
public class Prompt {
	private final Activity act;
	private final Runnable close;
	private ProgressDialog progress;

	public Prompt(Activity act, Runnable close) {
		this.act = act;
		this.close = close;
	}

	/**
	 * The dialog is built on the first call and reused later. It is not cancelable, so the user
	 * cannot dismiss it while work is running.
	 */
	public void showProgressDialog() {
		if (progress == null) {
			progress = new ProgressDialog(act);
			progress.setMessage(EfunResourceUtil.findStringByName(act, "progress_msg"));
			progress.setCancelable(false);
		}
		progress.show();
	}

	/**
	 * Does nothing when the dialog was never created or is already hidden.
	 */
	public void dismissProgressDialog() {
		if (progress != null && progress.isShowing()) {
			progress.dismiss();
		}
	}

	public void complain(String msg) {
		alert(msg, null);
	}

	public void complainCloseAct(String msg) {
		alert(msg, close);
	}

	private void alert(String msg, final Runnable then) {
		// No dialog is built for a finishing activity, so then never runs in that case.
		if (act.isFinishing()) {
			return;
		}
		new AlertDialog.Builder(act).setMessage(msg).setCancelable(false)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface d, int which) {
						if (then != null) {
							then.run();
						}
					}
				}).show();
	}
}
